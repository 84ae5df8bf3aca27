package t3.sharing.invites;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.math3.util.Pair;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceMetadata;
import t3.sharing.ResourceScope;
import t3.sharing.gui.resources.ResourceFolder;
import t3.sharing.gui.resources.ResourceNode;

/**
 * Copies resources into a folder of the user's own resources, asking through CopyConflictDialog
 * what to do with those whose names the folder already holds.
 */
public final class ResourceCopier {
    private ResourceCopier() {
    }

    /**
     * Copies the nodes' resources into the folder; false when the user cancelled.
     */
    public static boolean copy(final Shell shell, final List<ResourceNode> incoming, final ResourceFolder target) {
        final List<UUID> items = new ArrayList<>(incoming.stream().map(n -> UUID.fromString(n.getId())).toList());
        final List<Pair<ResourceNode, ResourceNode>> conflictPairs = new ArrayList<>();
        incoming.forEach(node -> target.getChildren().stream().filter(c -> c instanceof ResourceNode && c.getName().equals(node.getName())).findFirst().ifPresent(existing -> conflictPairs.add(new Pair<>((ResourceNode)existing, node))));
        final CopyConflictDialog dialog = new CopyConflictDialog(shell, items, conflictPairs);
        if (dialog.open() != Window.OK) {
            return false;
        }
        final Map overwritten = dialog.getSkippedSources();
        final Map copyNames = dialog.getCopyTargets();
        for (final ResourceNode node : incoming) {
            final UUID id = UUID.fromString(node.getId());
            if (!items.contains(id)) {
                continue;
            }
            final ResourceIdentity resource = node.loadResource().join();
            final Object existingId = overwritten.get(node.getId());
            if (existingId != null) {
                // The existing resource keeps its name and id, and takes the new content.
                final ResourceFolder existing = target.getChildren().stream().filter(c -> c instanceof ResourceNode && ((ResourceNode)c).getId().equals(existingId)).findFirst().orElseThrow();
                target.getChildren().remove(existing);
                new ResourceNode(((ResourceNode)existing).getSharedItem(), resource, target);
            }
            else {
                add(target, resource, (String)copyNames.getOrDefault(id, node.getName()));
            }
        }
        return true;
    }

    /**
     * Adds a resource to the folder under that name, as one of the user's own.
     */
    public static ResourceNode add(final ResourceFolder folder, final ResourceIdentity resource, final String name) {
        final SharedItem item = new SharedItem();
        item.setName(name);
        item.setResourceType(resource.getType());
        item.setMetadata(new ResourceMetadata(UUID.randomUUID().toString(), null, ResourceScope.PRIVATE, null));
        return new ResourceNode(item, resource, folder);
    }
}
