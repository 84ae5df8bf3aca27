/*
 * Connection settings for one database. All but the service name are fixed at construction. The
 * password is wrapped so it comes out only through reveal().
 */
package t3.sqlnosql.config;

import java.util.Properties;

/**
 * Where and as whom a database is opened. The service name is Oracle's; custom properties are
 * handed to the JDBC driver as they are.
 */
public class ConnectionConfig {
    private final String host;
    private final int port;
    private final String user;
    private final Password password;
    private final String databaseName;
    private String serviceName;
    /**
     * Always NORMAL, whose role string is empty.
     */
    private final OracleRole role = OracleRole.NORMAL;
    /**
     * Starts empty and is handed out live, so callers add driver properties by changing the
     * returned object. Db2Database copies them in after user and password.
     */
    private final Properties customProperties = new Properties();

    public ConnectionConfig(String host, int port, String user, String password, String databaseName) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = new Password(password);
        this.databaseName = databaseName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public Password getPassword() {
        return password;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public OracleRole getRole() {
        return role;
    }

    public Properties getCustomProperties() {
        return customProperties;
    }
}
