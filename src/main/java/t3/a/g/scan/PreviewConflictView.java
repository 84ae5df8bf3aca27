/*
 * A read-only conflict view for PreviewPanel whose refresh re-runs the preview scan for its
 * action. The result goes first to every consumer registered on the panel, then to the panel's
 * showConflicts, which replaces this view.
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

class PreviewConflictView extends ConflictView {
    final ConflictAction action;
    final PreviewPanel owner;

    PreviewConflictView(PreviewPanel owner, Composite parent, ViewOptions options, ConnectionManager connectionManager, boolean useLocal,
                        final boolean readOnly, final ScanOptions scanOptions, final ConflictAction action) throws ScanException {
        super(parent, options, connectionManager, useLocal, readOnly, scanOptions);
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void refresh() {
        // Without an action nothing can be scanned, and startScan would fail reading its details,
        // so the user is prompted instead.
        if (action == null)
            MessageDialogs.showInfo(getShell(), "No action is selected",
                    "Please select an action from the list to see conflicts.");
        else {
            ThreadRunner.run(() -> owner.startScan(action).handle((result, exception) -> {
                // Future callbacks can run on the thread that completed the scan, so page changes
                // and dialogs are posted to the SWT UI thread; a TaskCancelledException is not
                // reported.
                if (exception == null) {
                    owner.consumers.forEach((Consumer<Consumer>) c -> c.accept(result));
                    UiThread.asyncExec(() -> owner.showConflicts((ScanOptions) result, action));
                } else if (!(exception instanceof TaskCancelledException))
                    UiThread.asyncExec(() -> MessageDialogs.showError(getShell(), "Error", exception));
                return null;
            }), getShell());
        }
    }
}
