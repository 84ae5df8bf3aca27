/*
 * Opens DB2 sessions over JDBC. openSession reads the configuration stored by open(), builds
 * driver properties, opens the endpoint and connects. It wraps the connection in a Db2Session that
 * closes the endpoint when the session closes.
 */
package t3.sqlnosql.driver;

import java.sql.Connection;
import java.util.Properties;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.statement.StatementBuilder;

public class Db2Database extends JdbcDatabase {

    private Db2Database(SqlFormat format) {
        super(format);
    }

    public static Db2Database forDb2() {
        return new Db2Database(SqlFormat.DB2);
    }

    @Override
    public StatementBuilder createStatementBuilder() {
        // The plain builder, so identifiers get double quotes.
        return new StatementBuilder(getDialect());
    }

    /**
     * Custom properties are added last and override user and password. The endpoint closes with
     * the session, or right away if connecting fails.
     */
    @Override
    protected JdbcSession openSession() throws Exception {
        Properties properties = new Properties();
        properties.put("user", getConfig().getUser());
        properties.put("password", getConfig().getPassword().reveal());
        properties.putAll(getConfig().getCustomProperties());

        ConnectionEndpoint endpoint = openEndpoint();
        try {
            Connection connection = connect("jdbc:db2://" + endpoint.getHost() + ":" + endpoint.getPort() + "/" + getConfig().getDatabaseName(), properties);
            return new Db2Session(getConfig(), connection, this::createStatementBuilder, new PostgresTimestampParser())
                    .onClose(endpoint::close);
        } catch (Exception e) {
            // The endpoint is closed before rethrowing, since no session exists yet to close it.
            endpoint.close();
            throw e;
        }
    }
}
