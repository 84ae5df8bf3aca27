package t3.dataman.gui;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import t3.a.g.scan.PreviewPanel;
import t3.a.g.scan.RestoreConflictsPanel;
import t3.a.g.scan.ScanPanel;
import t3.history.ThreadRunner;
import t3.history.actions.ConflictAction;
import t3.history.query.SearchCriteria;
import t3.history.storage.service.SearchService;
import t3.history.task.ScanOptions;
import t3.sharing.events.SharingUser;
import t3.sharing.gui.resources.ResourceFolder;
import t3.sharing.gui.resources.ResourceNode;
import t3.sharing.invites.ResourceCopier;
import t3.sharing.invites.ShareInvitesDialog;
import t3.sharing.invites.SharingManager;
import t3.sharing.server.InMemorySharingServer;
import t3.utils.TaskCancelledException;
import t3.utils.connman.ConnectionManager;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.settings.DisplaySettings;
import t3.utils.settings.Settings;
import t3.utils.swt.UiThread;
import t3.utils.swt.ViewTabFolder;
import t3.utils.swt.context.ViewContext;

/**
 * The program's window: the recorded actions of the configured collection on the left, the
 * action's preview and restore conflicts in tabs on the right.
 */
public class MainWindow {
    private static MainWindow instance;

    private final DisplaySettings displaySettings = new DisplaySettings();
    final ConnectionManager connectionManager = new ConnectionManager();
    final Shell shell;
    final Menu menuBar;
    final org.eclipse.swt.widgets.List actionList;
    final ViewTabFolder tabFolder;
    final PreviewPanel previewPanel;
    final RestoreConflictsPanel restorePanel;
    List<ConflictAction> actions = new ArrayList<>();

    MainWindow(Display display) {
        // Set first: the preview panel reads the display settings through getInstance.
        instance = this;
        String database = connectionManager.getDatabase();
        String collection = connectionManager.getCollection();
        SearchService searchService = new SearchService(connectionManager, database);

        shell = new Shell(display);
        shell.setText("Collection history: " + database + "." + collection);
        shell.setLayout(new FillLayout());
        menuBar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(menuBar);
        addMenuItem(addMenu("&History"), "&Find value...", this::showFindValue);
        // Sharing goes through the in-memory sharing server, holding the invitations of the file
        // that the setting sharing.invitations names, if any.
        SharingUser user = new SharingUser(Settings.get("sharing.user", System.getProperty("user.name")));
        String invitations = Settings.get("sharing.invitations");
        SharingManager.INSTANCE.setServer(invitations == null ? new InMemorySharingServer(user) : InMemorySharingServer.load(user, Path.of(invitations)));
        ResourceFolder myResources = new ResourceFolder("My resources");
        ResourceCopier.add(myResources, connectionManager.getConnection(), connectionManager.getConnection().getName());
        Menu sharing = addMenu("&Sharing");
        addMenuItem(sharing, "&Join shared folders...", () -> new ShareInvitesDialog(shell).open());
        addMenuItem(sharing, "&Copy shared folders into My resources", () -> {
            if (ResourceCopier.copy(shell, SharingManager.INSTANCE.getSharedFolders().stream().flatMap(f -> f.getChildren().stream()).map(ResourceNode.class::cast).toList(), myResources))
                MessageDialogs.showInfo(shell, "My resources", myResources.getChildren().stream().map(ResourceFolder::getName).collect(Collectors.joining("\n")));
        });
        // Sized once the menu bar holds its menus, so that the content's height leaves room for it.
        shell.setSize(1200, 750);

        SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
        actionList = new org.eclipse.swt.widgets.List(sash, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        tabFolder = new ViewTabFolder(sash, SWT.BORDER);
        sash.setWeights(2, 3);

        ViewContext context = new ViewContext();
        previewPanel = new PreviewPanel(tabFolder, SWT.NONE, connectionManager, database, searchService, collection, context);
        restorePanel = new RestoreConflictsPanel(tabFolder, SWT.NONE, connectionManager, database, collection, context);
        // Consumers run before the conflicts are shown; the second asyncExec runs after showConflicts
        // has set the action's state.
        restorePanel.addConsumer(result -> UiThread.asyncExec(() -> UiThread.asyncExec(this::showActions)));

        actionList.addListener(SWT.Selection, e -> {
            if (actionList.getSelectionIndex() >= 0)
                startScans(actions.get(actionList.getSelectionIndex()));
        });
        // Scans left running when the window closes are cancelled.
        shell.addListener(SWT.Dispose, e -> {
            if (previewPanel.isScanRunning())
                previewPanel.cancelScan();
            if (restorePanel.isScanRunning())
                restorePanel.cancelScan();
        });
        ThreadRunner.run(() -> actions = searchService.listActions(collection), shell);
        showActions();
    }

    public static MainWindow getInstance() {
        return instance;
    }

    public DisplaySettings getDisplaySettings() {
        return displaySettings;
    }

    /**
     * A top-level menu of the menu bar.
     */
    Menu addMenu(String text) {
        MenuItem item = new MenuItem(menuBar, SWT.CASCADE);
        item.setText(text);
        Menu menu = new Menu(shell, SWT.DROP_DOWN);
        item.setMenu(menu);
        return menu;
    }

    void addMenuItem(Menu menu, String text, Runnable action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.addListener(SWT.Selection, e -> action.run());
    }

    /**
     * Lists the actions, each with its conflict state once a restore scan has set it.
     */
    void showActions() {
        int selection = actionList.getSelectionIndex();
        actionList.setItems(actions.stream().map(ConflictAction::toString).toArray(String[]::new));
        actionList.select(selection);
    }

    /**
     * Starts the preview and the restore scan of the action, as the conflict views' Refresh does.
     */
    void startScans(ConflictAction action) {
        startScan(previewPanel, previewPanel::showConflicts, action);
        startScan(restorePanel, restorePanel::showConflicts, action);
    }

    private void startScan(ScanPanel panel, BiConsumer<ScanOptions, ConflictAction> showConflicts, ConflictAction action) {
        ThreadRunner.run(() -> panel.startScan(action).whenComplete((result, exception) -> {
            if (exception == null)
                UiThread.asyncExec(() -> {
                    showConflicts.accept((ScanOptions) result, action);
                    showActions();
                });
            else if (!(exception instanceof TaskCancelledException))
                UiThread.asyncExec(() -> MessageDialogs.showError(shell, "Error", exception));
        }), shell);
    }

    /**
     * Asks for a value and shows the history entries that hold it on the preview tab.
     */
    public void showFindValue() {
        InputDialog dialog = new InputDialog(shell, "Find value", "Value to find in the collection's history:", "", null);
        if (dialog.open() != Window.OK)
            return;
        tabFolder.setSelection(0);
        ThreadRunner.run(() -> {
            previewPanel.showResults(SearchCriteria.forValue(dialog.getValue()));
            return null;
        }, shell);
    }

    public static void main(String[] args) {
        Display display = new Display();
        MainWindow window = new MainWindow(display);
        window.shell.open();
        while (!window.shell.isDisposed()) {
            // Errors that UI work throws (such as a scan result that cannot be prepared) are shown.
            try {
                if (!display.readAndDispatch())
                    display.sleep();
            } catch (RuntimeException e) {
                MessageDialogs.showError(window.shell, "Error", e);
            }
        }
        display.dispose();
    }
}
