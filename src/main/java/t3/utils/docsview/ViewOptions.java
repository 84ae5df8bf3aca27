/*
 * Holds the JSON output mode that views use to write documents; DEFAULT uses relaxed mode.
 */
package t3.utils.docsview;

import org.bson.json.JsonMode;

/**
 * How views write documents as JSON.
 */
public class ViewOptions {
    public static final ViewOptions DEFAULT = new ViewOptions(JsonMode.RELAXED);

    public final JsonMode jsonMode;

    public ViewOptions(JsonMode jsonMode) {
        this.jsonMode = jsonMode;
    }
}
