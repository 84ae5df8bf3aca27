/*
 * Tests scan tasks that take one recorded history action (insert a1, update a2 or delete a3) and
 * pair each affected document's two states. In preview mode the pair is the recorded before and
 * after images; otherwise the recorded images are checked against live data for conflicts. The
 * in-memory server starts once with the same port hand-off as the search tests. task() builds
 * options that compare the products collection with itself, and scan() starts the task and blocks
 * on its future. One test adds rows and removes them in a finally block, so the shared data stays
 * as the other tests expect.
 */
package t3.history.task;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.bwaldvogel.mongo.MongoServer;
import t3.compare.config.CompareSettings;
import t3.compare.config.CompareSide;
import t3.compare.config.FieldScope;
import t3.compare.config.FieldSelection;
import t3.history.ScanResult;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.history.storage.service.ScanException;
import t3.stubs.MongoStandIn;
import t3.utils.TaskCancelledException;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;

class ScanTaskTest {
    static MongoServer server;
    static ConnectionManager connectionManager;

    @BeforeAll
    static void startServer() throws Exception {
        server = MongoStandIn.start(0, List.of("stubs/data/shop.products.json", "stubs/data/shop.products.history.json"));
        System.setProperty("mongo.port", String.valueOf(server.getLocalAddress().getPort()));
        connectionManager = new ConnectionManager();
    }

    @AfterAll
    static void stopServer() {
        server.shutdownNow();
    }

    /** Built as the panels build it. */
    static ScanTask task(ConnectionInfo connection, String action, ScanMode mode, boolean preview) {
        // Both compare sides are this one side: the given connection, database "shop", collection
        // "products" and two "{}" strings.
        CompareSide side = new CompareSide(connection, "shop", "products", "{}", "{}");
        FieldSelection none = new FieldSelection();
        // Every field selection passed here is the same empty FieldSelection.
        return new ScanTask(new ScanOptionsBuilder().connectionManager(connectionManager).mode(mode).criteria(SearchCriteria.forAction(action))
                .preview(preview).compareSettings(new CompareSettings(side, side, true, none, FieldScope.ALL_FIELDS, none, none)).build());
    }

    static ScanResult scan(String action, ScanMode mode, boolean preview) throws Exception {
        // start returns a future, and get blocks until the scan ends, so a scan failure surfaces
        // from get rather than from start.
        return task(connectionManager.getConnection(), action, mode, preview).start().get().getResult();
    }

    static Document doc(int id, String name, double price, int stock) {
        // The expected documents hold price as a double and stock as an int, so a scanned value of
        // another numeric type would not compare equal.
        return new Document("_id", id).append("name", name).append("price", price).append("stock", stock);
    }

    @Test
    void previewPairsBeforeWithAfter() throws Exception {
        ScanResult result = scan("a2", ScanMode.Update, true);
        result.prepare();
        // In preview, index 1 pairs document 2's recorded before image (price 29.0) with its after
        // image (31.0), with stock 5 in both. getDifferences gives one list of changed field names
        // per side, here price for both.
        assertEquals(doc(2, "Toaster", 29.0, 5), result.getDocuments().get(1).getFirst());
        assertEquals(doc(2, "Toaster", 31.0, 5), result.getDocuments().get(1).getSecond());
        assertEquals(List.of(List.of("price"), List.of("price")), result.getDifferences());
        assertTrue(result.getConflicts().isEmpty());
    }

    @Test
    void restoreOfUpdateConflictsWhereLiveDataChanged() throws Exception {
        ScanResult result = scan("a2", ScanMode.Update, false);
        // Without preview, the a2 entry at index 1 is a conflict, because live stock is 3 while
        // the recorded images say 5.
        assertEquals(List.of(1), result.getConflicts());
        result.prepare();
        // The virtual document: live data with the updated price put back.
        assertEquals(doc(2, "Toaster", 29.0, 3), result.getDocuments().get(1).getFirst());
        // The second document keeps live stock 3 but carries the after price 31.0, so only price
        // differs from the first.
        assertEquals(doc(2, "Toaster", 31.0, 3), result.getDocuments().get(1).getSecond());
    }

    @Test
    void restoreOfInsertAndDeleteWithoutConflicts() throws Exception {
        ScanResult insert = scan("a1", ScanMode.Insert, false);
        ScanResult delete = scan("a3", ScanMode.Delete, false);
        assertEquals(List.of(), insert.getConflicts());
        assertEquals(List.of(), delete.getConflicts());
        insert.prepare();
        delete.prepare();
        // An insert pairs null with the inserted document, and a delete pairs the deleted document
        // with null; neither conflicts while the live data is untouched.
        assertNull(insert.getDocuments().get(0).getFirst());
        assertEquals(doc(4, "Mixer", 89.0, 2), insert.getDocuments().get(0).getSecond());
        assertEquals(doc(5, "Grill", 120.0, 1), delete.getDocuments().get(0).getFirst());
        assertNull(delete.getDocuments().get(0).getSecond());
    }

    @Test
    void reinsertedDocumentConflictsAndEntryWithoutImageFailsPrepare() throws Exception {
        var database = connectionManager.getConnection().getClient().getDatabase("shop");
        var live = database.getCollection("products");
        var history = database.getCollection("products.history");
        // Re-creating live document 5 makes restoring delete a3 conflict at index 0. Entry a9 has
        // a before image but no after image, and preparing it as an update preview throws
        // ScanException.
        live.insertOne(doc(5, "Grill", 99.0, 1));
        history.insertOne(new Document("action", "a9").append("documentId", 3).append("before", doc(3, "Blender", 50.0, 7)));
        try {
            assertEquals(List.of(0), scan("a3", ScanMode.Delete, false).getConflicts());
            assertThrows(ScanException.class, () -> scan("a9", ScanMode.Update, true).prepare());
        } finally {
            // Removing both added rows restores the shared data for the other tests, even if an
            // assertion above fails.
            live.deleteOne(new Document("_id", 5));
            history.deleteOne(new Document("action", "a9"));
        }
    }

    @Test
    void cancelEndsTheFutureWithTaskCancelledException() throws Exception {
        // Nothing listens there, so the scan waits for a server until it is cancelled.
        ScanTask task = task(new ConnectionInfo("127.0.0.1:1", ""), "a2", ScanMode.Update, false);
        var future = task.start();
        // start returns at once, and the task reports running while it waits on the unreachable
        // server.
        assertTrue(task.isRunning());
        task.cancel();
        assertFalse(task.isRunning());
        // handle turns the outcome into its exception (null on success), so get returns the
        // failure itself instead of throwing, and that failure must be a TaskCancelledException.
        assertInstanceOf(TaskCancelledException.class, future.handle((options, e) -> e).get());
    }
}
