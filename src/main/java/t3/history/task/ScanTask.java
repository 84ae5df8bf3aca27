package t3.history.task;

import java.util.concurrent.CompletableFuture;

import org.bson.Document;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;

import t3.compare.config.CompareSide;
import t3.history.ScanResult;
import t3.history.storage.service.SearchService;
import t3.utils.TaskCancelledException;

/**
 * Scans the history entries of one action in the compare settings' target collection, and for a
 * restore scan the live documents they changed.
 */
public class ScanTask {
    private final ScanOptions options;
    /** Null until start. */
    private volatile CompletableFuture<ScanOptions> future;

    public ScanTask(ScanOptions options) {
        this.options = options;
    }

    /**
     * Scans on a background thread. The future completes with the options, their result set.
     */
    public CompletableFuture<ScanOptions> start() {
        future = new CompletableFuture<>();
        Thread thread = new Thread(this::scan, "scan");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    private void scan() {
        CompareSide side = options.getCompareSettings().getTarget();
        ScanResult result = new ScanResult(options.getMode(), options.preview);
        try {
            MongoDatabase database = side.getConnection().getClient().getDatabase(side.getDatabase());
            MongoCollection<Document> live = database.getCollection(side.getCollection());
            try (MongoCursor<Document> entries = database.getCollection(SearchService.historyOf(side.getCollection()))
                    .find(Filters.eq("action", options.criteria.getActionId())).iterator()) {
                while (entries.hasNext()) {
                    if (future.isDone())
                        return;
                    Document entry = entries.next();
                    result.add(entry, options.preview ? null : live.find(Filters.eq("_id", entry.get("documentId"))).first());
                }
            }
            options.result = result;
            future.complete(options);
        } catch (RuntimeException e) {
            future.completeExceptionally(e);
        }
    }

    public boolean isRunning() {
        return future != null && !future.isDone();
    }

    /**
     * Ends the future with a TaskCancelledException; the scan stops at its next document.
     */
    public void cancel() {
        future.completeExceptionally(new TaskCancelledException());
    }
}
