/*
 * Shows the conflicting resources in a two-column tree and keeps a choice map keyed by node id,
 * which the label provider and editing support are each handed this viewer to reach.
 * CopyConflictDialog reads the map when OK is pressed.
 */
package t3.sharing.invites;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

import t3.sharing.gui.resources.ResourceNode;
import t3.utils.swt.TreeEditingSupport;
import t3.utils.swt.TreeLabelProvider;
import t3.utils.swt.TreeViewerPanel;

public class ConflictTreeViewer extends TreeViewerPanel {
    /**
     * Synchronized so it can be shared through getChoices, and linked so entries keep the order
     * they were first added in.
     */
    protected final Map choices = Collections.synchronizedMap(new LinkedHashMap());

    public ConflictTreeViewer(final Composite parent, final List conflictPairs) {
        super(parent, new InvitationTreeContentProvider(conflictPairs));
    }

    @Override
    protected TreeLabelProvider createLabelProvider() {
        return new ConflictLabelProvider(this);
    }

    @Override
    protected TreeEditingSupport createEditingSupport(final TreeViewer treeViewer) {
        return new ConflictChoiceEditingSupport(this, treeViewer);
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    public Map getChoices() {
        return this.choices;
    }

    final ConflictChoice getChoice(final Object element) {
        if (element instanceof ResourceNode && this.choices != null) {
            // A node with no entry reads as Keep existing, matching the default okPressed uses;
            // for example, an untouched node with id "a" shows KEEP_EXISTING. Elements that are
            // not nodes read as CANCEL.
            return (ConflictChoice)this.choices.getOrDefault(((ResourceNode)element).getId(), ConflictChoice.KEEP_EXISTING);
        }
        return ConflictChoice.CANCEL;
    }
}
