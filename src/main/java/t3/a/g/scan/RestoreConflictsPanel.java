/*
 * Checks whether restoring a selected action would conflict with current data. startScan cancels
 * any running scan, shows the progress page and starts a non-preview ScanTask.
 * RestoreConflictView.refresh passes the finished ScanOptions to showConflicts, which records the
 * outcome on the action itself. It then shows either a timestamped success page or a new conflict
 * view. A StackLayout swaps between the instructions, progress, success and conflict pages.
 * Runnables added through addRunnable run when the user stops a scan.
 */
package t3.a.g.scan;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.compare.config.CompareSettings;
import t3.compare.config.CompareSide;
import t3.compare.config.FieldScope;
import t3.compare.config.FieldSelection;
import t3.compare.gui.results.ConflictView;
import t3.history.ScanResult;
import t3.history.actions.ConflictAction;
import t3.history.actions.ConflictState;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.history.storage.service.ScanException;
import t3.history.task.ScanOptions;
import t3.history.task.ScanOptionsBuilder;
import t3.history.task.ScanTask;
import t3.utils.connman.ConnectionManager;
import t3.utils.docsview.ViewOptions;
import t3.utils.gui.icons.IconType;
import t3.utils.gui.icons.Icons;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.UiThread;
import t3.utils.swt.ViewTabFolder;
import t3.utils.swt.context.ViewContext;

public class RestoreConflictsPanel extends ScanPanel {
    private final StackLayout stackLayout;
    private final Composite noConflictsPane;
    private final Composite scanPane;
    private final Composite successPane;
    /**
     * Assigned inside createSuccessPane rather than here, so it cannot be final; updateTimestamp
     * depends on it being set.
     */
    private Label timestampLabel;
    private ConflictView conflictView;
    private final ViewContext context;

    public RestoreConflictsPanel(ViewTabFolder parentTabFolder, int style, ConnectionManager connectionManager,
                                 String name, String coll, ViewContext context) {
        super(parentTabFolder, style, connectionManager, name, coll);

        stackLayout = new StackLayout();
        this.setLayout(stackLayout);

        this.context = context;

        scanPane = createProgressPane(this);
        // Built before any scan can finish, because it creates timestampLabel, which showConflicts
        // updates.
        successPane = createSuccessPane(this);
        noConflictsPane = createNoConflictsPane(this);
        stackLayout.topControl = noConflictsPane;

        CTabItem tab = UiThread.createTabItem(parentTabFolder, SWT.NONE);
        tab.setText("Calculate restore conflicts");
        // Unlike PreviewPanel, the tab is added but not selected, and no selection event is sent.
        tab.setControl(this);
    }

    @Override
    public void showContent() {
        showPage(noConflictsPane, stackLayout);
    }

    public boolean isScanRunning() {
        return scanTask != null && scanTask.isRunning();
    }

    public void cancelScan() {
        // Has no effect when no scan was started or the last one has finished.
        if (scanTask != null) {
            if (scanTask.isRunning())
                scanTask.cancel();
        }
    }

    @Override
    public CompletableFuture startScan(ConflictAction action) throws ScanException {
        // Cancelling first keeps scanTask pointing at the one newest scan of this panel.
        if (scanTask != null) {
            if (scanTask.isRunning())
                scanTask.cancel();
        }

        showPage(scanPane, stackLayout);
        spinner.start();

        final CompareSide sourceSide = new CompareSide(connectionManager.getConnection(), scanName, target, "{}", "{}");
        final CompareSide targetSide = new CompareSide(connectionManager.getConnection(), scanName, target, "{}", "{}");

        final CompareSettings compareSettings = new CompareSettings(sourceSide, targetSide, true, new FieldSelection(),
                FieldScope.ALL_FIELDS, new FieldSelection(), new FieldSelection());

        // action must not be null; RestoreConflictView.refresh checks this before calling.
        final SearchCriteria criteria = action.details.getCriteria();
        final ScanMode scanMode = action.details.getMode();

        // Only preview(false) differs from PreviewPanel.startScan.
        final ScanOptions scan = new ScanOptionsBuilder().connectionManager(connectionManager).mode(scanMode).criteria(criteria).preview(false).compareSettings(compareSettings).build();

        scanTask = new ScanTask(scan);
        return scanTask.start();
    }

    public void showConflicts(final ScanOptions options, ConflictAction action) {
        try {
            // The previous view is disposed and a new one created on every call, including when no
            // conflicts are found; in that case the new view stays behind the success page.
            if (conflictView != null)
                conflictView.dispose();

            conflictView = new RestoreConflictView(this, this, ViewOptions.DEFAULT, connectionManager, true, true, options, action);
            conflictView.setContext(context);

            final ScanResult result = options.getResult();
            final ScanMode scanMode = options.getMode();
            final CompareSettings compareSettings = options.getCompareSettings();
            // The target side supplies the right-hand label of the comparison.
            final CompareSide targetSide = compareSettings.getTarget();

            // The outcome is written onto the action itself, so whoever holds the action sees
            // NO_CONFLICTS or CONFLICTS_EXIST after this returns.
            if (result.getConflicts().isEmpty()) {
                action.conflictState = ConflictState.NO_CONFLICTS;
                // The timestamp records when this check finished, not when the pane was built.
                updateTimestamp();
                showPage(successPane, stackLayout);
            } else {
                action.conflictState = ConflictState.CONFLICTS_EXIST;

                result.prepare();
                conflictView.setConnectionManager(connectionManager);
                conflictView.setDocuments(result.getDocuments());

                // In Update mode the left side is a combined virtual document, otherwise the
                // stored collection history; the right label is always the target's display name.
                if (scanMode == ScanMode.Update)
                    conflictView.setLabels("Virtual document (Collection History + Live data)", targetSide.getDisplayName());
                else
                    conflictView.setLabels("Collection History", targetSide.getDisplayName());

                conflictView.setCompareSettings(compareSettings);
                conflictView.setDifferences(result.getDifferences());
                // Unlike the preview, conflicts are passed to the view as well, and this branch
                // only runs when the conflict list is non-empty.
                conflictView.setConflicts(result.getConflicts());
                conflictView.select(0);

                showPage(conflictView, stackLayout);
            }
        } catch (ScanException e) {
            // Wrapped in the unchecked CompletionException so the method can be called from
            // UI-thread lambdas that cannot throw ScanException.
            throw new CompletionException(e);
        }
    }

    /**
     * Centred info icon and hint between two labels that take all spare height; the vertical bar
     * from SWT.V_SCROLL is hidden.
     */
    private Composite createNoConflictsPane(Composite parent) {
        Composite noConflictsPane = new Composite(parent, SWT.V_SCROLL);
        noConflictsPane.setLayout(GridLayoutBuilder.createDefault().build());
        noConflictsPane.setLayoutData(GridDataBuilder.create().align(SWT.FILL, SWT.FILL).span(1, 1).grab(true, true).build());
        noConflictsPane.getVerticalBar().setVisible(false);

        new Label(noConflictsPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        Label infoIconLabel = new Label(noConflictsPane, SWT.NONE);
        infoIconLabel.setImage(Icons.getImage(IconType.Info));
        infoIconLabel.setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        infoIconLabel.setAlignment(SWT.CENTER);

        Label warnLabel = new Label(noConflictsPane, SWT.WRAP);
        warnLabel.setLayoutData(GridDataBuilder.createDefault().align(SWT.CENTER, SWT.CENTER).grab(true, false).build());
        warnLabel.setText("Please select an action from the list to see conflicts.");
        warnLabel.setAlignment(SWT.CENTER);

        new Label(noConflictsPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        return noConflictsPane;
    }

    private Composite createSuccessPane(Composite parent) {
        Composite successPane = new Composite(parent, SWT.NONE);
        successPane.setLayout(GridLayoutBuilder.create().numColumns(1).equalWidth(false).spacing(0, 0).margins(0, 0).extendedMargins(0, 0, 0, 0).build());
        successPane.setLayoutData(GridDataBuilder.create().align(SWT.FILL, SWT.FILL).span(1, 1).grab(true, true).build());

        new Label(successPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        Label noConflictsLabel = new Label(successPane, SWT.WRAP);
        noConflictsLabel.setImage(Icons.getImage(IconType.Success));
        noConflictsLabel.setLayoutData(GridDataBuilder.createDefault().align(SWT.CENTER, SWT.CENTER).grab(true, false).build());

        timestampLabel = new Label(successPane, SWT.WRAP);
        timestampLabel.setLayoutData(GridDataBuilder.createDefault().hint(SWT.DEFAULT, 10).align(SWT.CENTER, SWT.CENTER).grab(true, false).build());
        // Sets an initial text so the label has content before the first check.
        updateTimestamp();
        timestampLabel.setAlignment(SWT.CENTER);

        new Label(successPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        return successPane;
    }

    private void updateTimestamp() {
        // Uses the localised medium date-time style, so the format follows the JVM's default
        // locale.
        String timestamp = LocalDateTime.now().format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM));
        timestampLabel.setText("No restore conflicts found as of " + timestamp + ".\nThis action is safe to restore.");
    }

    public void addRunnable(Runnable r) {
        // StopScanListener runs these in order of adding when Stop scan is pressed, before it
        // cancels the task.
        runnables.add(r);
    }

    @Override
    protected String getWaitMessage() {
        // Read by createProgressPane while the constructor runs.
        return "Calculating restore conflicts. Please wait, this may take a while.";
    }
}
