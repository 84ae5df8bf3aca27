/*
 * Opens PostgreSQL sessions. The two factories differ only in SqlFormat, which sets the statement
 * builder's dialect. openSession passes the credentials and database name, connects through an
 * opened endpoint, and returns a PostgresSession that closes the endpoint when it closes. If
 * connecting throws, the endpoint is closed at once and the exception rethrown.
 */
package t3.sqlnosql.driver;

import java.sql.Connection;
import java.util.Properties;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.statement.PostgresStatementBuilder;
import t3.sqlnosql.statement.StatementBuilder;

public class PostgresDatabase extends JdbcDatabase {

    private PostgresDatabase(SqlFormat format){
        super(format);
    }

    public static PostgresDatabase forPostgres() {
        return new PostgresDatabase(SqlFormat.POSTGRE);
    }

    public static PostgresDatabase forPostgres92() {
        return new PostgresDatabase(SqlFormat.POSTGRE_9_2);
    }

    @Override
    public StatementBuilder createStatementBuilder() {
        return new PostgresStatementBuilder(getDialect());
    }

    @Override
    protected JdbcSession openSession() throws Exception {
        Properties properties = new Properties();
        properties.put("user", getConfig().getUser());
        properties.put("password", getConfig().getPassword().reveal());
        properties.put("database", getConfig().getDatabaseName());

        //add custom properties
        properties.putAll(getConfig().getCustomProperties());

        ConnectionEndpoint endpoint = openEndpoint();
        try {
            Connection connection = connect("jdbc:postgresql://" + endpoint.getHost() + ":" + endpoint.getPort() + "/" + getConfig().getDatabaseName(), properties);
            return new PostgresSession(this, getConfig(), connection, this::createStatementBuilder, new PostgresTimestampParser())
                    .onClose(endpoint::close);
        } catch (Exception e) {
            endpoint.close();
            throw e;
        }
    }
}
