package t3.utils.bson;

import com.google.gson.JsonElement;

import org.bson.BsonDocument;
import org.bson.BsonValue;

public final class BsonConverter {
    private BsonConverter() {
    }

    /**
     * The BSON value of the JSON, read by org.bson's JSON reader, so extended JSON such as
     * {"$date": ...} gives the matching BSON type.
     */
    public static BsonValue toBson(JsonElement json) {
        return BsonDocument.parse("{\"v\": " + json + "}").get("v");
    }
}
