package t3.utils.connman;

import com.google.gson.JsonObject;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceType;

/**
 * A MongoDB server address ("host:port") and its security options (connection string options,
 * "" for none). The client is opened on first use and shared. As a resource it is named by its
 * address, and its content is the JSON of the address and the security options.
 */
public class ConnectionInfo implements ResourceIdentity {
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

    @Override
    public String getName() {
        return serverAddress;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.MONGODB_CONNECTION;
    }

    @Override
    public String getContent() {
        JsonObject json = new JsonObject();
        json.addProperty("serverAddress", serverAddress);
        json.addProperty("security", security);
        return json.toString();
    }

    public synchronized MongoClient getClient() {
        if (client == null)
            client = MongoClients.create("mongodb://" + serverAddress + (security.isEmpty() ? "" : "/?" + security));
        return client;
    }
}
