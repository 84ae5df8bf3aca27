package t3.utils.document;

/**
 * A document as the tool reads, shows and writes it: a BSON document.
 */
public class Document extends org.bson.Document {
}
