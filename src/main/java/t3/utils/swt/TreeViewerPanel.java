package t3.utils.swt;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import t3.sharing.gui.resources.ContentProviderBase;

/**
 * A tree with columns filling its parent's cell. Subclasses give the column count, the labels and
 * the editing of the last column; the rows are the content provider's elements.
 */
public abstract class TreeViewerPanel extends Composite {
    private static final int COLUMN_WIDTH = 210;
    private final TreeViewer treeViewer;

    protected TreeViewerPanel(final Composite parent, final ContentProviderBase contentProvider) {
        super(parent, SWT.NONE);
        this.setLayout(GridLayoutBuilder.create().build());
        this.setLayoutData(GridDataBuilder.create().grab(true, true).build());
        final TreeViewer treeViewer = new TreeViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
        this.treeViewer = treeViewer;
        treeViewer.getTree().setLayoutData(GridDataBuilder.create().grab(true, true).build());
        TreeViewerColumn column = null;
        for (int i = 0; i < this.getColumnCount(); i++) {
            column = new TreeViewerColumn(treeViewer, SWT.LEFT);
            column.getColumn().setWidth(COLUMN_WIDTH);
        }
        treeViewer.setContentProvider(contentProvider);
        treeViewer.setLabelProvider(this.createLabelProvider());
        column.setEditingSupport(this.createEditingSupport(treeViewer));
        treeViewer.setInput(contentProvider.getInput());
    }

    /**
     * Enables the tree itself, and labels its rows again: labels made while the subclass was being
     * constructed could not yet see its fields.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        this.treeViewer.getTree().setEnabled(enabled);
        this.treeViewer.refresh();
    }

    protected abstract TreeLabelProvider createLabelProvider();

    protected abstract TreeEditingSupport createEditingSupport(TreeViewer treeViewer);

    protected abstract int getColumnCount();
}
