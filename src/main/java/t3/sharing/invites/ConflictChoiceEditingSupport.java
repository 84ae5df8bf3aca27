/*
 * Lets the user change a conflict tree row's choice through a read-only drop-down. The chosen
 * value is stored in the ConflictTreeViewer's choice map, keyed by the row node's id.
 */
package t3.sharing.invites;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;

import t3.sharing.gui.resources.ResourceNode;
import t3.utils.swt.TreeEditingSupport;

/**
 * Picks a row's choice from a drop-down and records it under the row's node id.
 */
class ConflictChoiceEditingSupport extends TreeEditingSupport {
    /**
     * CANCEL is left out of the drop-down, and the combo's item index equals the position in this
     * list.
     */
    private static final List<ConflictChoice> CHOICES = List.of(ConflictChoice.KEEP_EXISTING, ConflictChoice.OVERWRITE_ALL, ConflictChoice.SAVE_AS_COPIES);
    private final ConflictTreeViewer tree;
    private final ComboBoxCellEditor editor;

    ConflictChoiceEditingSupport(final ConflictTreeViewer tree, final TreeViewer treeViewer) {
        super(treeViewer);
        this.tree = tree;
        // One editor serves every row; READ_ONLY limits input to the three listed texts.
        this.editor = new ComboBoxCellEditor(treeViewer.getTree(), CHOICES.stream().map(ConflictChoice::getTextToDisplay).toArray(String[]::new), SWT.READ_ONLY);
    }

    @Override
    protected CellEditor getCellEditor(final Object element) {
        return this.editor;
    }

    @Override
    protected boolean canEdit(final Object element) {
        // Only resource rows take a choice, not folders.
        return element instanceof ResourceNode;
    }

    @Override
    protected Object getValue(final Object element) {
        // The combo works in indices; a choice not in the list, such as CANCEL, gives -1.
        return CHOICES.indexOf(this.tree.getChoice(element));
    }

    @Override
    protected void setValue(final Object element, final Object value) {
        // The value is the selected index, so 2 stores SAVE_AS_COPIES.
        this.tree.getChoices().put(((ResourceNode)element).getId(), CHOICES.get((Integer)value));
        // Redraws the row so the label column shows the new choice.
        this.getViewer().update(element, null);
    }
}
