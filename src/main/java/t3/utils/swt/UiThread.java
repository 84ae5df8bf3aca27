package t3.utils.swt;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;

/**
 * Work that must run on the SWT user-interface thread.
 */
public final class UiThread {
    private UiThread() {
    }

    /**
     * Runs the task later on the UI thread, from any thread.
     */
    public static void asyncExec(Runnable task) {
        Display.getDefault().asyncExec(task);
    }

    public static CTabItem createTabItem(CTabFolder folder, int style) {
        return new CTabItem(folder, style);
    }
}
