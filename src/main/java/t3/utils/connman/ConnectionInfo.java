package t3.utils.connman;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

/**
 * A MongoDB server address ("host:port") and its security options (connection string options,
 * "" for none). The client is opened on first use and shared.
 */
public class ConnectionInfo {
    private final String serverAddress;
    private final String security;
    private MongoClient client;

    public ConnectionInfo(String serverAddress, String security) {
        this.serverAddress = serverAddress;
        this.security = security;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getSecurity() {
        return security;
    }

    public synchronized MongoClient getClient() {
        if (client == null)
            client = MongoClients.create("mongodb://" + serverAddress + (security.isEmpty() ? "" : "/?" + security));
        return client;
    }
}
