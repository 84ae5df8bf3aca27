/*
 * Base for the JFace editing support that a tree panel attaches to its last column.
 */
package t3.utils.swt;

import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Editing of a TreeViewerPanel's last column.
 */
public abstract class TreeEditingSupport extends EditingSupport {
    protected TreeEditingSupport(final TreeViewer treeViewer) {
        super(treeViewer);
    }
}
