package t3.utils.gui.dialogs;

import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal message boxes, opened on the UI thread.
 */
public final class MessageDialogs {
    private MessageDialogs() {
    }

    public static void showInfo(Shell shell, String title, String message) {
        MessageDialog.openInformation(shell, title, message);
    }

    /**
     * Shows the cause that a future or task wrapped the error in, and its message when it has one.
     * The error is an Object as futures of raw type hand it on so.
     */
    public static void showError(Shell shell, String title, Object exception) {
        Throwable error = (Throwable) exception;
        while ((error instanceof CompletionException || error instanceof ExecutionException) && error.getCause() != null)
            error = error.getCause();
        MessageDialog.openError(shell, title, error.getMessage() != null ? error.getMessage() : error.toString());
    }
}
