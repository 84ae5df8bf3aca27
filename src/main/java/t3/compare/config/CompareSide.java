package t3.compare.config;

import t3.utils.connman.ConnectionInfo;

/**
 * One side of a comparison: a collection on a connection. The scans read whole collections, so
 * the query and projection (JSON) are not kept.
 */
public class CompareSide {
    private final ConnectionInfo connection;
    private final String database;
    private final String collection;

    public CompareSide(ConnectionInfo connection, String database, String collection, String query, String projection) {
        this.connection = connection;
        this.database = database;
        this.collection = collection;
    }

    public ConnectionInfo getConnection() {
        return connection;
    }

    public String getDatabase() {
        return database;
    }

    public String getCollection() {
        return collection;
    }

    public String getDisplayName() {
        return database + "." + collection;
    }
}
