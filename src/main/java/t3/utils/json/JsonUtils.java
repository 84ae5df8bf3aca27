package t3.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Helpers for Gson trees.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The member of that name, or null when it is absent or JSON null.
     */
    public static JsonElement getMember(final JsonObject json, final String name) {
        final JsonElement member = json.get(name);
        return (member == null || member.isJsonNull()) ? null : member;
    }
}
