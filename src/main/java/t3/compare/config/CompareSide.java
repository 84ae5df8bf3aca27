package t3.compare.config;

import t3.utils.connman.ConnectionInfo;

/**
 * One side of a comparison: a collection on a connection, with the query and projection (JSON)
 * that select its documents.
 */
public class CompareSide {
    private final ConnectionInfo connection;
    private final String database;
    private final String collection;
    private final String query;
    private final String projection;

    public CompareSide(ConnectionInfo connection, String database, String collection, String query, String projection) {
        this.connection = connection;
        this.database = database;
        this.collection = collection;
        this.query = query;
        this.projection = projection;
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
