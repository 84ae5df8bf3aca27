package t3.sharing;

import com.google.gson.Gson;

import t3.utils.gui.images.AppIcon;

/**
 * What the resource tree keeps about a resource besides its content: its id, its folder's id, its
 * scope and an optional icon of its own. Stored as JSON.
 */
public class ResourceMetadata {
    private static final Gson GSON = new Gson();
    private final String id;
    private final String parentId;
    private final ResourceScope scope;
    private final AppIcon icon;
    /** The loaded resource these metadata describe; not stored. */
    private transient ResourceIdentity resource;

    public ResourceMetadata(final String id, final String parentId, final ResourceScope scope, final AppIcon icon) {
        this.id = id;
        this.parentId = parentId;
        this.scope = scope;
        this.icon = icon;
    }

    public String getId() {
        return this.id;
    }

    public String getParentId() {
        return this.parentId;
    }

    public ResourceScope getScope() {
        return this.scope;
    }

    public AppIcon getIcon() {
        return this.icon;
    }

    public void setResource(final ResourceIdentity resource) {
        this.resource = resource;
    }

    public String toJsonString() {
        return GSON.toJson(this);
    }

    public static ResourceMetadata fromJsonString(final String json) {
        return GSON.fromJson(json, ResourceMetadata.class);
    }

    /**
     * The hash that tells whether two contents differ; null content gives null.
     */
    public static Integer hashContent(final String content) {
        return (content == null) ? null : content.hashCode();
    }
}
