/*
 * UI tests of MainWindow against an in-process MongoDB server loaded from the stub JSON files. The
 * server's port is passed to the window through the mongo.port setting. Each test drives the real
 * widgets: it fires Selection events, pumps the display until a condition holds, and reads texts
 * back from the widget tree. Modal dialogs are answered or closed by display timers that run
 * inside their event loops.
 */
package t3.dataman.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import t3.a.g.scan.ScanPanel;
import t3.compare.gui.results.ConflictView;
import t3.stubs.MongoStandIn;
import t3.utils.docsview.DocumentsView;

class MainWindowTest {
    final Display display = Display.getDefault();
    MongoServer server;
    MainWindow window;

    @BeforeEach
    void open() throws Exception {
        // The port the server actually listens on is read back on the next line.
        server = MongoStandIn.start(0, List.of("stubs/data/shop.products.json", "stubs/data/shop.products.history.json"));
        // Must be set before MainWindow is built, because ConnectionManager reads mongo.port in
        // its field initializer.
        System.setProperty("mongo.port", String.valueOf(server.getLocalAddress().getPort()));
        window = new MainWindow(display);
    }

    @AfterEach
    void close() {
        window.shell.dispose();
        server.shutdownNow();
    }

    /**
     * select alone fires no event, so the Selection event is sent by hand to run the window's
     * handler.
     */
    void choose(int action) {
        window.actionList.select(action);
        window.actionList.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * The condition is checked before each pass. Each pass runs every pending UI event, including
     * asyncExec tasks, then sleeps 5 ms. The test fails if the condition is still false after 10
     * seconds.
     */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            while (display.readAndDispatch());
        }
    }

    /** The page a panel's StackLayout shows. */
    static Control page(ScanPanel panel) {
        // The first visible child, or null when none is visible.
        for (Control page : panel.getChildren())
            if (page.getVisible())
                return page;
        return null;
    }

    /** Texts of the labels, lists, texts and tool items under the control. */
    static List<String> texts(Control control) {
        // Depth-first order: a control's own texts come before its children's. Tests rely on this
        // order when they index the result.
        List<String> texts = new ArrayList<>();
        if (control instanceof Label)
            texts.add(((Label) control).getText());
        if (control instanceof Text)
            texts.add(((Text) control).getText());
        if (control instanceof org.eclipse.swt.widgets.List)
            texts.addAll(List.of(((org.eclipse.swt.widgets.List) control).getItems()));
        if (control instanceof ToolBar)
            for (ToolItem item : ((ToolBar) control).getItems())
                texts.add(item.getText());
        if (control instanceof Composite)
            for (Control child : ((Composite) control).getChildren())
                texts.addAll(texts(child));
        return texts;
    }

    /**
     * Fires Selection on every tool item or button under the page with that exact text, not just
     * the first one.
     */
    static void click(Control page, String text) {
        for (Control child : ((Composite) page).getChildren()) {
            if (child instanceof ToolBar)
                for (ToolItem item : ((ToolBar) child).getItems())
                    if (item.getText().equals(text))
                        item.notifyListeners(SWT.Selection, new Event());
            if (child instanceof Button && ((Button) child).getText().equals(text))
                child.notifyListeners(SWT.Selection, new Event());
            if (child instanceof Composite)
                click(child, text);
        }
    }

    /**
     * Depth-first search that includes the control itself; it gives null when nothing matches.
     */
    static <T> T first(Control control, Class<T> type) {
        if (type.isInstance(control))
            return type.cast(control);
        for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0])
            if (first(child, type) != null)
                return first(child, type);
        return null;
    }

    /** Types the value into the input dialog that opens next and presses OK. */
    void answer(String value) {
        // Must be called before the action that opens the dialog. The modal dialog blocks the
        // caller, but its event loop still runs this timer, which fills the first Text of every
        // other shell and clicks OK.
        display.timerExec(100, () -> {
            for (Shell dialog : display.getShells())
                if (dialog != window.shell) {
                    first(dialog, Text.class).setText(value);
                    click(dialog, "OK");
                }
        });
    }

    @Test
    void choosingAnActionPreviewsItWithTheFirstPairSelected() throws Exception {
        // Opened so that the client area and bounds checked below are real.
        window.shell.open();
        choose(1);
        waitFor(() -> page(window.previewPanel) instanceof ConflictView);
        // The open window's content fits its client area, below the menu bar.
        assertEquals(window.shell.getClientArea().height, window.tabFolder.getBounds().height);
        List<String> texts = texts(page(window.previewPanel));
        assertTrue(texts.containsAll(List.of("Before", "After", "_id 1", "_id 2", "price")), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.contains("\"price\": 22.0")), texts.toString());
    }

    @Test
    void restoreShowsSuccessOrConflictsAndTheActionListShowsTheState() throws Exception {
        choose(0);
        // The action list's item texts end with the scan's outcome once the scan finishes.
        waitFor(() -> window.actionList.getItem(0).endsWith("(no conflicts)"));
        assertTrue(texts(page(window.restorePanel)).get(2).startsWith("No restore conflicts found as of "),
                texts(page(window.restorePanel)).toString());

        choose(1);
        waitFor(() -> page(window.restorePanel) instanceof ConflictView);
        List<String> texts = texts(page(window.restorePanel));
        assertTrue(texts.containsAll(List.of("Virtual document (Collection History + Live data)", "shop.products",
                "_id 1", "\u26a0 conflict: _id 2")), texts.toString());
        assertTrue(window.actionList.getItem(1).endsWith("(conflicts exist)"));
    }

    @Test
    void stopScanCancelsItAndShowsTheHintWithoutADialog() throws Exception {
        // The scans wait for the connection's client while the test holds its lock.
        synchronized (window.connectionManager.getConnection()) {
            // The scan is blocked on the lock, so the stop lands while it is still running.
            choose(0);
            click(page(window.restorePanel), "Stop scan");
            assertFalse(window.restorePanel.isScanRunning());
        }
        // Any dialog that opens within 500 ms is recorded and closed. The flag makes the wait
        // below last until that check has run.
        List<String> dialogs = new ArrayList<>();
        boolean[] watched = new boolean[1];
        display.timerExec(500, () -> {
            for (Shell dialog : display.getShells())
                if (dialog != window.shell) {
                    dialogs.add(dialog.getText());
                    dialog.close();
                }
            watched[0] = true;
        });
        waitFor(() -> watched[0] && page(window.previewPanel) instanceof ConflictView);
        assertEquals(List.of(), dialogs);
        assertTrue(texts(page(window.restorePanel)).contains("Please select an action from the list to see conflicts."));
        // The busy animation's progress bar must be hidden again after a cancelled scan.
        assertFalse(first(window.restorePanel, ProgressBar.class).getVisible());
    }

    @Test
    void refreshRescansTheAction() throws Exception {
        choose(1);
        waitFor(() -> page(window.restorePanel) instanceof ConflictView);
        // A separate client changes live data, so a rescan finds a new conflict on _id 1.
        try (MongoClient client = MongoClients.create(server.getConnectionString())) {
            client.getDatabase("shop").getCollection("products").updateOne(new Document("_id", 1),
                    new Document("$set", new Document("name", "Kettle XL")));
        }
        click(page(window.restorePanel), "Refresh");
        waitFor(() -> texts(page(window.restorePanel)).contains("\u26a0 conflict: _id 1"));
    }

    @Test
    void findValueFromTheMenuAndTheToolbarShowsTheMatchingEntries() throws Exception {
        // Set up before the menu item is fired, because the input dialog blocks until it is
        // answered.
        answer("Toaster");
        window.menuBar.getItem(0).getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
        List<String> found = texts(page(window.previewPanel));
        assertTrue(page(window.previewPanel) instanceof DocumentsView);
        // The toolbar's item text comes first, then one list line per matching document, so a size
        // of 2 means exactly one match.
        assertEquals(2, found.size(), found.toString());
        assertTrue(found.get(1).contains("\"documentId\": 2") && found.get(1).contains("Toaster"), found.toString());

        answer("89.0");
        // A second search is run through the toolbar item of the same view, and its result
        // replaces the shown line.
        click(page(window.previewPanel), "Find value");
        found = texts(page(window.previewPanel));
        assertTrue(found.get(1).contains("\"documentId\": 4") && found.get(1).contains("Mixer"), found.toString());
    }
}
