/*
 * Opens MySQL-family sessions through the MariaDB JDBC URL scheme. The two factories differ only
 * in the SqlFormat they pass, which picks the dialect for the statement builder. openSession
 * builds the connection properties, opens an endpoint and connects to its host and port with the
 * configured database. It then returns a MariaDbSession whose close also closes the endpoint.
 */
package t3.sqlnosql.driver;

import com.google.common.base.Strings;

import java.sql.Connection;
import java.util.Properties;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.statement.MySqlStatementBuilder;
import t3.sqlnosql.statement.StatementBuilder;

public class MySqlDatabase extends JdbcDatabase {

    private MySqlDatabase(SqlFormat format){
        super(format);
    }

    public static MySqlDatabase forMysql() {
        return new MySqlDatabase(SqlFormat.MYSQL);
    }

    public static MySqlDatabase forMysql57() {
        return new MySqlDatabase(SqlFormat.MYSQL_5_7);
    }

    @Override
    public StatementBuilder createStatementBuilder() {
        return new MySqlStatementBuilder(getDialect());
    }

    @Override
    protected JdbcSession openSession() throws Exception {
        Properties properties = new Properties();
        properties.put("user", getConfig().getUser());
        properties.put("password", getConfig().getPassword().reveal());
        // Legacy datetime handling is turned off and the server time zone is given as UTC. These
        // defaults are set before the custom properties, whose putAll replaces any key with the
        // same name.
        properties.put("useLegacyDatetimeCode", false);
        properties.put("serverTimezone", "UTC");

        //add custom properties
        properties.putAll(getConfig().getCustomProperties());

        ConnectionEndpoint endpoint = openEndpoint();
        String schemaName = getConfig().getDatabaseName();
        try {
            Connection connection = connect("jdbc:mariadb://" + endpoint.getHost() + ":" + endpoint.getPort() + "/" + schemaName, properties);
            JdbcSession session = new MariaDbSession(getConfig(), connection, this::createStatementBuilder, new MySqlTimestampParser());
            // With a null or empty schema name no switch happens. A failing switch closes the
            // session, then the endpoint, before rethrowing.
            if (!Strings.isNullOrEmpty(schemaName)) {
                log.info(String.format("Switch to database: %s", schemaName));
                try {
                    session.switchDatabase(schemaName);
                } catch (Exception e) {
                    session.close();
                    throw e;
                }
            }

            return session.onClose(endpoint::close);
        } catch (Exception e) {
            endpoint.close();
            throw e;
        }
    }
}
