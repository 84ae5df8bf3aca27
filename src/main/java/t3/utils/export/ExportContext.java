package t3.utils.export;

import java.util.List;

/**
 * What an export works on: the documents a view shows.
 */
public class ExportContext {
    public final List documents;

    public ExportContext(List documents) {
        this.documents = documents;
    }
}
