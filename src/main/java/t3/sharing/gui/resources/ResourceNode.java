package t3.sharing.gui.resources;

import java.util.concurrent.CompletableFuture;

import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceMetadata;
import t3.sharing.invites.SharedItem;

/**
 * A resource in the tree: its shared item, and the loaded resource when the caller has it. A node
 * made with a parent folder joins that folder's children.
 */
public class ResourceNode extends ResourceFolder {
    private final SharedItem sharedItem;
    private final ResourceIdentity resource;
    private final ResourceFolder parentFolder;

    public ResourceNode(final SharedItem sharedItem, final ResourceIdentity resource, final ResourceFolder parentFolder) {
        super(null);
        this.sharedItem = sharedItem;
        this.resource = resource;
        this.parentFolder = parentFolder;
        if (parentFolder != null) {
            parentFolder.getChildren().add(this);
        }
    }

    @Override
    public String getName() {
        return this.sharedItem.getName();
    }

    /** The metadata id, a UUID string. */
    public String getId() {
        return this.sharedItem.getMetadata().getId();
    }

    public SharedItem getSharedItem() {
        return this.sharedItem;
    }

    public ResourceFolder getParentFolder() {
        return this.parentFolder;
    }

    public ResourceMetadata getMetadata() {
        return this.sharedItem.getMetadata();
    }

    /**
     * The resource given to the node, else the shared item's details.
     */
    public CompletableFuture<ResourceIdentity> loadResource() {
        return CompletableFuture.completedFuture((this.resource != null) ? this.resource : this.sharedItem.getDetails());
    }
}
