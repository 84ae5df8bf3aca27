package t3.utils.swt;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels of a TreeViewerPanel: a text and an image per column.
 */
public abstract class TreeLabelProvider extends LabelProvider implements ITableLabelProvider {
}
