package t3.sharing;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import t3.utils.gui.images.AppIcon;

/**
 * A resource that can be kept in My resources and shared: a connection or a bookmark.
 */
public interface ResourceIdentity {
    String getName();

    ResourceType getType();

    /** What the resource holds, as text; sharing sends it and hashes it. */
    String getContent();

    /** A UUID string; by default the one named by the content, so equal content gives equal ids. */
    default String getId() {
        return UUID.nameUUIDFromBytes(this.getContent().getBytes(StandardCharsets.UTF_8)).toString();
    }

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
