/*
 * Gives the conflict tree's rows their text and image, reading each row's current choice from the
 * ConflictTreeViewer.
 */
package t3.sharing.invites;

import org.eclipse.swt.graphics.Image;

import t3.sharing.gui.resources.ResourceNode;
import t3.utils.gui.images.ImageCache;
import t3.utils.swt.TreeLabelProvider;

/**
 * The conflict tree's columns: the resource with its icon, then the choice made for it.
 */
class ConflictLabelProvider extends TreeLabelProvider {
    private final ConflictTreeViewer tree;

    ConflictLabelProvider(final ConflictTreeViewer tree) {
        this.tree = tree;
    }

    @Override
    public String getColumnText(final Object element, final int column) {
        // Any column other than 0 shows the one-resource text of the row's choice.
        return (column == 0) ? ((ResourceNode)element).getName() : this.tree.getChoice(element).getTextToDisplay();
    }

    @Override
    public Image getColumnImage(final Object element, final int column) {
        // Only the first column has an image, taken from the shared item's icon through
        // ImageCache.
        return (column == 0) ? ImageCache.get(((ResourceNode)element).getSharedItem().getIcon()) : null;
    }
}
