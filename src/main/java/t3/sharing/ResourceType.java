package t3.sharing;

import java.util.Arrays;

import t3.utils.gui.images.AppIcon;

/**
 * The kinds of resource, each with its icon and its name in JSON.
 */
public enum ResourceType {
    SQL_CONNECTION("sqlConnection", AppIcon.Connection),
    MONGODB_CONNECTION("mongodbConnection", AppIcon.Connection),
    BOOKMARK("bookmark", AppIcon.Bookmark);

    private final String jsonType;
    private final AppIcon icon;

    ResourceType(final String jsonType, final AppIcon icon) {
        this.jsonType = jsonType;
        this.icon = icon;
    }

    public AppIcon getIcon() {
        return this.icon;
    }

    public String getJsonType() {
        return this.jsonType;
    }

    /**
     * The type of that JSON name; an unknown name throws IllegalArgumentException.
     */
    public static ResourceType fromJsonString(final String jsonType) {
        return Arrays.stream(values()).filter(t -> t.jsonType.equals(jsonType)).findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown resource type: " + jsonType));
    }
}
