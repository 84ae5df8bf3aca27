/*
 * Supplies a flat list to the conflict tree. The constructor wraps the shared item of each pair's
 * existing node into a parentless node in the inherited elements list, skipping nodes that have no
 * shared item. getElements returns the items of a List input and nothing for other input. No
 * element has children.
 */
package t3.sharing.invites;

import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.math3.util.Pair;

import t3.sharing.gui.resources.ContentProviderBase;
import t3.sharing.gui.resources.ResourceNode;

class InvitationTreeContentProvider extends ContentProviderBase {
    public InvitationTreeContentProvider(final List conflictPairs) {
        conflictPairs.forEach((Consumer<Pair>) pair -> {
            final SharedItem item = ((ResourceNode)pair.getFirst()).getSharedItem();
            if (item != null) {
                this.elements.add(item.wrap(null));
            }
        });
    }

    public Object[] getElements(final Object inputElement) {
        if (inputElement instanceof List) {
            return ((List)inputElement).toArray();
        }
        return new Object[0];
    }

    @Override
    public Object[] getChildren(final Object parentElement) {
        return new Object[0];
    }

    public Object getParent(final Object element) {
        return null;
    }

    @Override
    public boolean hasChildren(final Object element) {
        return false;
    }
}
