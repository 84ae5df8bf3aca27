package t3.utils.connman;

import t3.utils.settings.Settings;

/**
 * The configured MongoDB connection, database and collection, read from the settings
 * mongo.host, mongo.port, mongo.security, mongo.database and mongo.collection.
 */
public class ConnectionManager {
    private final ConnectionInfo connection = new ConnectionInfo(
            Settings.get("mongo.host", "127.0.0.1") + ":" + Settings.get("mongo.port", "27017"),
            Settings.get("mongo.security", ""));

    public ConnectionInfo getConnection() {
        return connection;
    }

    public String getDatabase() {
        return Settings.get("mongo.database", "shop");
    }

    public String getCollection() {
        return Settings.get("mongo.collection", "products");
    }
}
