package t3.history;

import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.dialogs.MessageDialogs;

/**
 * Runs work that starts from the user interface.
 */
public final class ThreadRunner {
    private ThreadRunner() {
    }

    /**
     * Runs the task on the calling (UI) thread, as it may touch widgets; when it throws, the error
     * is shown in a dialog on the shell.
     */
    public static void run(Callable<?> task, Shell shell) {
        try {
            task.call();
        } catch (Exception e) {
            MessageDialogs.showError(shell, "Error", e);
        }
    }
}
