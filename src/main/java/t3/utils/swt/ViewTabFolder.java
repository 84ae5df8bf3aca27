package t3.utils.swt;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

/**
 * Tab folder that holds the views of a window, one tab a view.
 */
public class ViewTabFolder extends CTabFolder {
    public ViewTabFolder(Composite parent, int style) {
        super(parent, style);
    }
}
