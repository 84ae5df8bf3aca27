package t3.sharing;

import t3.utils.gui.images.AppIcon;

/**
 * A resource that can be kept in My resources and shared: a connection or a bookmark.
 */
public interface ResourceIdentity {
    String getName();

    /** A UUID string. */
    String getId();

    ResourceType getType();

    /** What the resource holds, as text; sharing sends it and hashes it. */
    String getContent();

    default boolean isFolder() {
        return false;
    }

    /** Empty when not known. */
    default String getLastModified() {
        return "";
    }

    default AppIcon getIcon() {
        return this.getType().getIcon();
    }
}
