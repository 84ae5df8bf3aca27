package t3.sharing;

import java.util.Arrays;

import com.google.gson.Gson;

import t3.dataman.gui.bookmarks.HistoryBookmark;
import t3.utils.connman.ConnectionInfo;
import t3.utils.gui.images.AppIcon;

/**
 * The kinds of resource, each with its icon, its name in JSON and the class its content is read
 * into (none for SQL connections).
 */
public enum ResourceType {
    SQL_CONNECTION("sqlConnection", AppIcon.Connection, null),
    MONGODB_CONNECTION("mongodbConnection", AppIcon.Connection, ConnectionInfo.class),
    BOOKMARK("bookmark", AppIcon.Bookmark, HistoryBookmark.class);

    private final String jsonType;
    private final AppIcon icon;
    private final Class<? extends ResourceIdentity> resourceClass;

    ResourceType(final String jsonType, final AppIcon icon, final Class<? extends ResourceIdentity> resourceClass) {
        this.jsonType = jsonType;
        this.icon = icon;
        this.resourceClass = resourceClass;
    }

    public AppIcon getIcon() {
        return this.icon;
    }

    public String getJsonType() {
        return this.jsonType;
    }

    /**
     * The resource a content (ResourceIdentity.getContent) describes.
     */
    public ResourceIdentity readContent(final String content) {
        return new Gson().fromJson(content, this.resourceClass);
    }

    /**
     * The type of that JSON name; an unknown name throws IllegalArgumentException.
     */
    public static ResourceType fromJsonString(final String jsonType) {
        return Arrays.stream(values()).filter(t -> t.jsonType.equals(jsonType)).findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown resource type: " + jsonType));
    }
}
