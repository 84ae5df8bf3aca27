package t3.history.conversion.results;

import org.bson.Document;

import t3.history.storage.model.search.SearchResult;

public final class SearchResultConverter {
    private SearchResultConverter() {
    }

    /**
     * The hit's action, time, mode, changed document's _id, the field holding the value and the
     * image holding that field.
     */
    public static Document convert(SearchResult result) {
        Document entry = result.getEntry();
        String image = result.getField().split("\\.")[0];
        return new Document("action", entry.get("action")).append("time", entry.get("time")).append("mode", entry.get("mode"))
                .append("documentId", entry.get("documentId")).append("field", result.getField()).append(image, entry.get(image));
    }
}
