/*
 * A read-only conflict view shown by RestoreConflictsPanel. Its refresh re-runs the
 * restore-conflict scan for its action and passes the resulting ScanOptions to every consumer
 * registered on the panel. It then asks the panel to rebuild the conflict page, which disposes and
 * replaces this view.
 */
package t3.a.g.scan;

import java.util.function.Consumer;

import org.eclipse.swt.widgets.Composite;

import t3.compare.gui.results.ConflictView;
import t3.history.ThreadRunner;
import t3.history.actions.ConflictAction;
import t3.history.storage.service.ScanException;
import t3.history.task.ScanOptions;
import t3.utils.TaskCancelledException;
import t3.utils.connman.ConnectionManager;
import t3.utils.docsview.ViewOptions;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.swt.UiThread;

class RestoreConflictView extends ConflictView {
    final ConflictAction action;
    final RestoreConflictsPanel owner;

    RestoreConflictView(RestoreConflictsPanel owner, Composite parent, ViewOptions options, ConnectionManager connectionManager, boolean useLocal,
                        final boolean readOnly, final ScanOptions scanOptions, final ConflictAction action) throws ScanException {
        super(parent, options, connectionManager, useLocal, readOnly, scanOptions);
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void refresh() {
        // With no action selected the user is asked to choose one, and no scan is started.
        if (action == null)
            MessageDialogs.showInfo(getShell(), "No action is selected",
                    "Please select an action from the list to see conflicts.");
        else {
            // whenComplete only observes the outcome. UI work is posted to the SWT UI thread
            // because the callback may run on the scan's worker thread, and a
            // TaskCancelledException is left unreported.
            ThreadRunner.run(() -> owner.startScan(action).whenComplete((result, exception) -> {
                if (exception == null) {
                    owner.consumers.forEach((Consumer<Consumer>) c -> c.accept(result));
                    UiThread.asyncExec(() -> owner.showConflicts((ScanOptions) result, action));
                } else if (!(exception instanceof TaskCancelledException))
                    UiThread.asyncExec(() -> MessageDialogs.showError(getShell(), "Error", exception));
            }), getShell());
        }
    }
}
