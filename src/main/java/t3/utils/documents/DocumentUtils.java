package t3.utils.documents;

import java.util.Map;

import t3.utils.document.Document;

public final class DocumentUtils {
    private DocumentUtils() {
    }

    /**
     * A document holding the map's fields in the map's order.
     */
    public static Document toDocument(Map<String, Object> fields) {
        Document document = new Document();
        document.putAll(fields);
        return document;
    }
}
