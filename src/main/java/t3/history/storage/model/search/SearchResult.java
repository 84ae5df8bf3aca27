package t3.history.storage.model.search;

import org.bson.Document;

/**
 * A history entry that holds the searched value, and the path of the field holding it
 * ("before.a.b" or "after.a.b").
 */
public class SearchResult {
    private final Document entry;
    private final String field;

    public SearchResult(Document entry, String field) {
        this.entry = entry;
        this.field = field;
    }

    public Document getEntry() {
        return entry;
    }

    public String getField() {
        return field;
    }
}
