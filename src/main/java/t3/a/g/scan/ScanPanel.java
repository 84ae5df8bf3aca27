/*
 * Base for panels that run a ScanTask for an action behind a shared progress page. Subclasses
 * build that page with createProgressPane, which also creates the spinner, so it must be called
 * before startScan. They switch pages with showPage and keep the single current task in scanTask.
 * consumers and runnables are raw lists: the conflict views read the first, StopScanListener the
 * second.
 */
package t3.a.g.scan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import t3.history.actions.ConflictAction;
import t3.history.storage.service.ScanException;
import t3.history.task.ScanTask;
import t3.utils.connman.ConnectionManager;
import t3.utils.gui.AnimatedSpinner;
import t3.utils.gui.AnimationType;
import t3.utils.gui.Animations;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.GridLayoutBuilder;

public abstract class ScanPanel extends Composite {
    protected final ConnectionManager connectionManager;
    protected final String scanName;
    protected final String target;
    /**
     * Each consumer receives the ScanOptions of every successful scan started from a conflict
     * view's refresh.
     */
    protected final List consumers = new ArrayList();
    /**
     * Run by StopScanListener before it cancels the scan.
     */
    protected final List runnables = new ArrayList();
    protected ScanTask scanTask;
    /**
     * Null until createProgressPane runs.
     */
    protected AnimatedSpinner spinner;

    public ScanPanel(Composite parent, final int style, final ConnectionManager connectionManager, final String scanName, final String target) {
        super(parent, style);
        this.connectionManager = connectionManager;
        this.scanName = scanName;
        this.target = target;
    }

    protected Composite createProgressPane(Composite parent) {
        Composite progressPane = new Composite(parent, SWT.NONE);
        progressPane.setLayout(GridLayoutBuilder.create().numColumns(1).margins(0, 0).spacing(5, 5).extendedMargins(0, 5, 5, 5).build());
        progressPane.setLayoutData(GridDataBuilder.create().align(SWT.FILL, SWT.FILL).grab(true, false).build());

        new Label(progressPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());

        Composite spinPane = new Composite(progressPane, SWT.NONE);
        spinPane.setLayoutData(GridDataBuilder.createDefault().align(SWT.CENTER, SWT.CENTER).grab(true, false).build());
        spinner = Animations.create(spinPane, SWT.CENTER, AnimationType.Spinner16x16);

        Label loadingLabel = new Label(progressPane, SWT.WRAP);
        loadingLabel.setLayoutData(GridDataBuilder.createDefault().hint(SWT.DEFAULT, 10).align(SWT.CENTER, SWT.CENTER).grab(true, false).build());
        // getWaitMessage is called while the subclass constructor is still running, so overrides
        // must not rely on subclass fields set after this call; both shown overrides return
        // literals.
        loadingLabel.setText(getWaitMessage());
        loadingLabel.setAlignment(SWT.CENTER);

        Button cancel = new Button(progressPane, SWT.PUSH);
        cancel.setText("Stop scan");
        cancel.setLayoutData(GridDataBuilder.create().align(SWT.CENTER, SWT.TOP).grab(true, false).build());
        // The listener keeps this panel to reach scanTask, spinner and runnables.
        cancel.addSelectionListener(new StopScanListener(this));

        new Label(progressPane, SWT.NONE).setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        return progressPane;
    }

    protected abstract String getWaitMessage();

    public abstract void showContent();

    public abstract CompletableFuture startScan(ConflictAction action) throws ScanException;

    void showPage(Control c, StackLayout stackLayout) {
        stackLayout.topControl = c;
        // Changing topControl alone does not redraw a StackLayout; layout(true, true) re-lays out
        // this panel and all descendants so the new page becomes visible.
        layout(true, true);
    }

    public void addConsumer(Consumer c) {
        consumers.add(c);
    }
}
