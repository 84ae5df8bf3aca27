package t3.history.storage.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

import com.mongodb.MongoException;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.model.Sorts;

import t3.history.actions.ActionDetails;
import t3.history.actions.ConflictAction;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.history.storage.model.search.SearchResult;
import t3.utils.connman.ConnectionManager;

/**
 * Reads the history store of a database's collections. The history of collection c is the
 * collection "c.history": one entry per changed document per action, with the fields action
 * (id), time, mode (a ScanMode name), documentId and the document's before and after images
 * (absent or null where the document did not exist).
 */
public class SearchService {
    private final ConnectionManager connectionManager;
    private final String database;

    public SearchService(ConnectionManager connectionManager, String database) {
        this.connectionManager = connectionManager;
        this.database = database;
    }

    public static String historyOf(String collection) {
        return collection + ".history";
    }

    private MongoCollection<Document> history(String collection) {
        return connectionManager.getConnection().getClient().getDatabase(database).getCollection(historyOf(collection));
    }

    /**
     * The first limit entries, in time order, whose before or after image holds the criteria's
     * value.
     */
    public List<SearchResult> search(String collection, SearchCriteria criteria, int limit) throws ScanException {
        List<SearchResult> results = new ArrayList<>();
        try (MongoCursor<Document> entries = history(collection).find().sort(Sorts.ascending("time")).iterator()) {
            while (entries.hasNext() && results.size() < limit) {
                Document entry = entries.next();
                String field = find("before", entry.get("before"), criteria.getValue());
                if (field == null)
                    field = find("after", entry.get("after"), criteria.getValue());
                if (field != null)
                    results.add(new SearchResult(entry, field));
            }
        } catch (MongoException e) {
            throw new ScanException("Searching the history of " + collection + " failed: " + e.getMessage(), e);
        }
        return results;
    }

    /**
     * The path of the first field under value that prints as text, or null.
     */
    private static String find(String path, Object value, String text) {
        if (value instanceof List) {
            Map<Integer, Object> items = new LinkedHashMap<>();
            for (Object item : (List<?>) value)
                items.put(items.size(), item);
            value = items;
        }
        if (!(value instanceof Map))
            return value != null && value.toString().equals(text) ? path : null;
        for (Map.Entry<?, ?> field : ((Map<?, ?>) value).entrySet()) {
            String found = find(path + "." + field.getKey(), field.getValue(), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The collection's actions in time order.
     */
    public List<ConflictAction> listActions(String collection) {
        Map<String, List<Document>> entries = new LinkedHashMap<>();
        for (Document entry : history(collection).find().sort(Sorts.ascending("time")))
            entries.computeIfAbsent(entry.getString("action"), id -> new ArrayList<>()).add(entry);
        List<ConflictAction> actions = new ArrayList<>();
        entries.forEach((id, list) -> actions.add(new ConflictAction(new ActionDetails(id, list.get(0).getDate("time"),
                ScanMode.valueOf(list.get(0).getString("mode")), list.size()))));
        return actions;
    }
}
