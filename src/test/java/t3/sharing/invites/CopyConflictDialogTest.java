/*
 * Tests the dialog that settles name clashes when shared resources are copied into the user's own
 * folder. Fixture: "Orders" and "Stock" in the own folder; in the shared folder two "Orders", one
 * "Stock" and one "New". items holds the four incoming ids, and the dialog gets the three clashing
 * pairs. choose() queues UI work with asyncExec, which runs once open spins the event loop. That
 * work selects the radio button whose text matches, passes each conflict tree to a callback and
 * presses OK. Each test then reads items, which the dialog edits in place, and the skipped-source
 * and copy-target maps.
 */
package t3.sharing.invites;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import t3.dataman.gui.bookmarks.HistoryBookmark;
import t3.sharing.ResourceMetadata;
import t3.sharing.ResourceScope;
import t3.sharing.gui.resources.ResourceFolder;
import t3.sharing.gui.resources.ResourceNode;

class CopyConflictDialogTest {
    final ResourceFolder mine = new ResourceFolder("My resources");
    final ResourceFolder shared = new ResourceFolder("Team");
    final ResourceNode orders = node(this.mine, "Orders");
    final ResourceNode stock = node(this.mine, "Stock");
    final ResourceNode in1 = node(this.shared, "Orders");
    final ResourceNode in2 = node(this.shared, "Orders");
    final ResourceNode in3 = node(this.shared, "Stock");
    final ResourceNode in4 = node(this.shared, "New");
    /**
     * A mutable copy, because the dialog removes ids from this list.
     */
    final List<UUID> items = new ArrayList<>(List.of(id(this.in1), id(this.in2), id(this.in3), id(this.in4)));
    CopyConflictDialog dialog;

    static ResourceNode node(final ResourceFolder folder, final String name) {
        // Each node wraps a bookmark whose id is a random UUID string, which is what lets id()
        // parse node ids back into UUIDs.
        return ResourceCopier.add(folder, new HistoryBookmark(UUID.randomUUID().toString(), name, "FIND", "", ""), name);
    }

    static UUID id(final ResourceNode node) {
        return UUID.fromString(node.getId());
    }

    /** Opens the dialog, picks the choice and presses OK; gives what open returns. */
    int choose(final String choice, final Consumer<ConflictTreeViewer> perRow) {
        this.dialog = new CopyConflictDialog(null, this.items, List.of(new Pair<>(this.orders, this.in1), new Pair<>(this.orders, this.in2), new Pair<>(this.stock, this.in3)));
        Display.getDefault().asyncExec(() -> {
            // The dialog area sits at shell → first child → first child, so this lookup breaks if
            // the dialog's layout nesting changes.
            final Composite area = (Composite)((Composite)this.dialog.getShell().getChildren()[0]).getChildren()[0];
            for (final Control c : area.getChildren()) {
                if (c instanceof Button button) {
                    // Every other button is deselected, so only the named choice stays selected
                    // when OK is pressed.
                    button.setSelection(button.getText().equals(choice));
                }
                else if (c instanceof Composite section && section.getChildren()[0] instanceof ConflictTreeViewer tree) {
                    perRow.accept(tree);
                }
            }
            this.dialog.okPressed();
        });
        return this.dialog.open();
    }

    @Test
    void keepExistingDropsTheConflictingItems() {
        assertEquals(0, this.choose("Keep the existing resources", t -> { }));
        // Keeping the existing resources removes all three clashing ids, leaving only in4, with
        // nothing skipped or copied.
        assertEquals(List.of(id(this.in4)), this.items);
        assertEquals(Map.of(), this.dialog.getSkippedSources());
        assertEquals(Map.of(), this.dialog.getCopyTargets());
    }

    @Test
    void overwriteAllOverwritesOnceThenCopies() {
        assertEquals(0, this.choose("Overwrite all", t -> { }));
        // Overwrite all lets the first incoming item per existing resource (in1, in3) overwrite
        // it, mapped from source id to existing id. The second "Orders" (in2) then becomes the
        // copy "Orders (copy)", and items keeps all 4 ids.
        assertEquals(Map.of(this.in1.getId(), this.orders.getId(), this.in3.getId(), this.stock.getId()), this.dialog.getSkippedSources());
        assertEquals(Map.of(id(this.in2), "Orders (copy)"), this.dialog.getCopyTargets());
        assertEquals(4, this.items.size());
    }

    @Test
    void saveAsCopiesNamesAmongSameScopeSiblings() {
        // "Orders (copy)" now exists in the same scope, so the next free name is "Orders (copy
        // 2)". "Stock (copy)" also exists but with SHARED scope, so it does not count and "Stock
        // (copy)" is still given.
        node(this.mine, "Orders (copy)");
        final SharedItem other = new SharedItem();
        other.setName("Stock (copy)");
        other.setMetadata(new ResourceMetadata(UUID.randomUUID().toString(), null, ResourceScope.SHARED, null));
        new ResourceNode(other, null, this.mine);
        assertEquals(0, this.choose("Save as copies", t -> { }));
        assertEquals(Map.of(id(this.in1), "Orders (copy 2)", id(this.in2), "Orders (copy 2)", id(this.in3), "Stock (copy)"), this.dialog.getCopyTargets());
        assertEquals(Map.of(), this.dialog.getSkippedSources());
    }

    @Test
    void chooseEachFollowsTheRowsAndKeepsTheRest() {
        // Only the Orders row is set to overwrite all: in1 overwrites and in2 becomes a copy. The
        // Stock row keeps its default, which drops in3 from items.
        assertEquals(0, this.choose("Let me choose for each resource", t -> t.getChoices().put(this.orders.getId(), ConflictChoice.OVERWRITE_ALL)));
        assertEquals(Map.of(this.in1.getId(), this.orders.getId()), this.dialog.getSkippedSources());
        assertEquals(Map.of(id(this.in2), "Orders (copy)"), this.dialog.getCopyTargets());
        assertEquals(List.of(id(this.in1), id(this.in2), id(this.in4)), this.items);
    }
}
