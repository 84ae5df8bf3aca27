/*
 * Host and port for a connection, closed once the session using it ends.
 */
package t3.sqlnosql.driver;

public interface ConnectionEndpoint extends AutoCloseable {
    String getHost();

    int getPort();
}
