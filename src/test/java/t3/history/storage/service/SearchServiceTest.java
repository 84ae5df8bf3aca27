/*
 * Tests the history search service against an in-memory MongoDB server loaded with a products
 * collection and its history collection. The server starts once before all tests on port 0. Its
 * actual port is then put into the "mongo.port" system property before the ConnectionManager is
 * created. Both tests share one service over the "shop" database: one finds history entries by a
 * stored value, the other lists the recorded actions and checks how they describe themselves.
 */
package t3.history.storage.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.bwaldvogel.mongo.MongoServer;
import t3.history.actions.ConflictAction;
import t3.history.actions.ConflictState;
import t3.history.conversion.results.SearchResultConverter;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.history.storage.model.search.SearchResult;
import t3.stubs.MongoStandIn;
import t3.utils.connman.ConnectionManager;
import t3.utils.document.Document;
import t3.utils.documents.DocumentUtils;

class SearchServiceTest {
    static MongoServer server;
    static SearchService service;

    @BeforeAll
    static void startServer() throws Exception {
        server = MongoStandIn.start(0, List.of("stubs/data/shop.products.json", "stubs/data/shop.products.history.json"));
        System.setProperty("mongo.port", String.valueOf(server.getLocalAddress().getPort()));
        service = new SearchService(new ConnectionManager(), "shop");
    }

    @AfterAll
    static void stopServer() {
        server.shutdownNow();
    }

    @Test
    void findValueGivesTheEntriesHoldingIt() throws Exception {
        List<SearchResult> results = service.search("products", SearchCriteria.forValue("29.0"), 100);
        assertEquals(1, results.size());
        // Exactly one history entry holds "29.0". Once converted to a document, it shows the value
        // in the before image's price of document 2, recorded under action a2.
        Document found = DocumentUtils.toDocument(SearchResultConverter.convert(results.get(0)));
        assertEquals("a2", found.get("action"));
        assertEquals(2, found.get("documentId"));
        assertEquals("before.price", found.get("field"));
        // A value found in an after image reports a field path starting with "after.", and a value
        // no entry holds gives an empty list rather than an error.
        assertEquals("after.name", service.search("products", SearchCriteria.forValue("Mixer"), 100).get(0).getField());
        assertTrue(service.search("products", SearchCriteria.forValue("Lamp"), 100).isEmpty());
    }

    @Test
    void listsActionsInTimeOrder() {
        List<ConflictAction> actions = service.listActions("products");
        assertEquals(3, actions.size());
        // The second listed action is the update a2, and its mode and criteria come from the
        // action details.
        assertEquals(ScanMode.Update, actions.get(1).details.getMode());
        assertEquals("a2", actions.get(1).details.getCriteria().getActionId());
        // conflictState is a plain mutable field. Setting it changes the suffix of toString, which
        // here reads "Update of 2 documents (conflicts exist)".
        actions.get(1).conflictState = ConflictState.CONFLICTS_EXIST;
        assertTrue(actions.get(1).toString().endsWith("Update of 2 documents (conflicts exist)"), actions.get(1).toString());
    }
}
