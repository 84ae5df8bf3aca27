/*
 * Previews what a selected action would change, using one StackLayout to swap between an
 * instructions page, a progress page, a find-value results page and a conflict view. startScan
 * cancels any running scan, shows the spinner and starts a preview ScanTask.
 * PreviewConflictView.refresh hands the finished ScanOptions to showConflicts, which builds a
 * fresh Before/After view. showResults runs a value search on the same target and fills the
 * find-value page.
 */
package t3.a.g.scan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

import t3.compare.config.CompareSettings;
import t3.compare.config.CompareSide;
import t3.compare.config.FieldScope;
import t3.compare.config.FieldSelection;
import t3.compare.gui.results.ConflictView;
import t3.dataman.gui.MainWindow;
import t3.history.ScanResult;
import t3.history.actions.ConflictAction;
import t3.history.conversion.results.SearchResultConverter;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.history.storage.model.search.SearchResult;
import t3.history.storage.service.ScanException;
import t3.history.storage.service.SearchService;
import t3.history.task.ScanOptions;
import t3.history.task.ScanOptionsBuilder;
import t3.history.task.ScanTask;
import t3.utils.connman.ConnectionManager;
import t3.utils.docsview.DocumentsView;
import t3.utils.docsview.ViewOptions;
import t3.utils.documents.DocumentUtils;
import t3.utils.gui.icons.IconType;
import t3.utils.gui.icons.Icons;
import t3.utils.prefs.Preferences;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.UiThread;
import t3.utils.swt.ViewTabFolder;
import t3.utils.swt.context.ViewContext;

public class PreviewPanel extends ScanPanel {
    private final StackLayout stackLayout;
    private final Composite previewPane;
    private final Composite scanPane;
    private final DocumentsView findValuePane;
    private final SearchService searchService;
    /**
     * Null before the first showConflicts; each call disposes the previous view, so only one stays
     * a child of this panel.
     */
    private ConflictView conflictView;
    private final ViewContext context;

    public PreviewPanel(ViewTabFolder parentTabFolder, int style, ConnectionManager connectionManager, String name,
                        SearchService searchService, String coll, ViewContext context) {
        super(parentTabFolder, style, connectionManager, name, coll);
        this.searchService = searchService;

        stackLayout = new StackLayout();
        this.setLayout(stackLayout);

        this.context = context;

        // Every page is created as a child of this panel; the StackLayout shows only its
        // topControl, so just one page is visible at a time.
        scanPane = createProgressPane(this);

        findValuePane = createFindValuePane(this);
        findValuePane.setContext(context);

        previewPane = createPreviewPane(this);
        stackLayout.topControl = previewPane;

        CTabItem tab = UiThread.createTabItem(parentTabFolder, SWT.NONE);
        tab.setText("Action preview");
        tab.setControl(this);
        parentTabFolder.setSelection(tab);
        // Listeners are notified with an empty SWT.Selection event so they react as if the user
        // had picked the new tab.
        parentTabFolder.notifyListeners(SWT.Selection, new Event());
    }

    @Override
    public void showContent() {
        showPage(previewPane, stackLayout);
    }

    public void showResults(final SearchCriteria criteria) throws ScanException {
        // At most 100 matches are fetched; each is converted and turned into a document, and an
        // empty result still switches to the page, which then lists nothing.
        List<SearchResult> results = searchService.search(target, criteria, 100);

        List documents = new ArrayList<>();
        for (SearchResult result : results) {
            documents.add(DocumentUtils.toDocument(SearchResultConverter.convert(result)));
        }

        findValuePane.setDocuments(documents);
        findValuePane.setResultsVisible(true);
        showPage(findValuePane, stackLayout);
    }

    public boolean isScanRunning() {
        return scanTask != null && scanTask.isRunning();
    }

    public void cancelScan() {
        if (scanTask != null) {
            if (scanTask.isRunning())
                scanTask.cancel();
        }
    }

    @Override
    public CompletableFuture startScan(final ConflictAction action) throws ScanException {
        // A running scan is cancelled first so that scanTask only refers to the newest scan; the
        // old task's future is left to whoever holds it.
        if (scanTask != null) {
            if (scanTask.isRunning())
                scanTask.cancel();
        }

        showPage(scanPane, stackLayout);
        spinner.start();

        // Both compare sides are built from identical arguments (same connection, scan name and
        // target), and the settings take all fields into scope.
        final CompareSide sourceSide = new CompareSide(connectionManager.getConnection(), scanName, target, "{}", "{}");
        final CompareSide targetSide = new CompareSide(connectionManager.getConnection(), scanName, target, "{}", "{}");

        final CompareSettings compareSettings = new CompareSettings(sourceSide, targetSide, true, new FieldSelection(),
                FieldScope.ALL_FIELDS, new FieldSelection(), new FieldSelection());

        // action must be non-null, since its details supply the criteria and scan mode; the
        // conflict views check this before calling.
        final SearchCriteria criteria = action.details.getCriteria();
        final ScanMode scanMode = action.details.getMode();

        // preview(true) is the one setting that differs from RestoreConflictsPanel.startScan.
        final ScanOptions scan = new ScanOptionsBuilder().connectionManager(connectionManager).mode(scanMode).criteria(criteria).preview(true).compareSettings(compareSettings).build();

        scanTask = new ScanTask(scan);
        return scanTask.start();
    }

    public void showConflicts(final ScanOptions options, final ConflictAction action) {
        try {
            // Disposing the old view before creating the next keeps stale views from piling up as
            // hidden children of the stack.
            if (conflictView != null)
                conflictView.dispose();

            // This panel is the owner, so the view's own refresh can start another scan here; the
            // flags make it local and read-only.
            conflictView = new PreviewConflictView(this, this, ViewOptions.DEFAULT, connectionManager, true, true, options, action);
            conflictView.setContext(context);

            final CompareSettings compareSettings = options.getCompareSettings();
            final ScanResult result = options.getResult();

            result.prepare();

            conflictView.setConnectionManager(connectionManager);
            conflictView.setDocuments(result.getDocuments());

            conflictView.setLabels("Before", "After");
            conflictView.setCompareSettings(compareSettings);
            conflictView.setDifferences(result.getDifferences());
            conflictView.select(0);

            showPage(conflictView, stackLayout);
        } catch (ScanException e) {
            // ScanException is checked, so it is wrapped in the unchecked CompletionException;
            // this lets the method run inside the conflict view's UI-thread lambdas without a
            // throws clause.
            throw new CompletionException(e);
        }
    }

    private Composite createPreviewPane(Composite parent) {
        Composite previewPane = new Composite(parent, SWT.V_SCROLL);
        previewPane.setLayout(GridLayoutBuilder.create().numColumns(1).equalWidth(false).spacing(0, 0).margins(0, 0).extendedMargins(0, 0, 0, 0).build());
        previewPane.setLayoutData(GridDataBuilder.create().align(SWT.FILL, SWT.FILL).span(1, 1).grab(true, true).build());
        previewPane.getVerticalBar().setVisible(false);

        // Empty labels that grab all spare height above and below push the icon and message to the
        // vertical centre of the page.
        new Label(previewPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        Label infoIconLabel = new Label(previewPane, SWT.NONE);
        infoIconLabel.setImage(Icons.getImage(IconType.Info));
        infoIconLabel.setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        infoIconLabel.setAlignment(SWT.CENTER);

        Label warnLabel = new Label(previewPane, SWT.WRAP);
        warnLabel.setLayoutData(GridDataBuilder.createDefault().align(SWT.CENTER, SWT.CENTER).grab(true, false).build());
        warnLabel.setText("Please select an action from the list to see its preview.");
        warnLabel.setAlignment(SWT.CENTER);

        new Label(previewPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        return previewPane;
    }

    private DocumentsView createFindValuePane(Composite parent) {
        // Display settings come from the main window, and face config and width from the
        // preferences singleton, so both must be initialised before this panel is built.
        return new FindValueToolBarItem(this, parent, ViewOptions.DEFAULT, MainWindow.getInstance().getDisplaySettings(),
                Preferences.getInstance().getFaceConfig(), Preferences.getInstance().getDefaultWidth());
    }

    @Override
    protected String getWaitMessage() {
        return "Fetching changes. Please wait, this may take a while.";
    }
}
