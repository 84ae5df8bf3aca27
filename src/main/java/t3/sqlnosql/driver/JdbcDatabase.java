package t3.sqlnosql.driver;

import java.sql.Connection;
import java.util.Properties;
import java.util.logging.Logger;

import t3.sqlnosql.DriverFiles;
import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.statement.StatementBuilder;

/**
 * A kind of database in one SQL format. open() takes the configuration and opens a session.
 */
public abstract class JdbcDatabase {
    protected final SqlFormat sqlFormat;
    protected final Logger log = Logger.getLogger(getClass().getName());
    private ConnectionConfig config;

    protected JdbcDatabase(SqlFormat sqlFormat) {
        this.sqlFormat = sqlFormat;
    }

    public JdbcSession open(ConnectionConfig config) throws Exception {
        this.config = config;
        return openSession();
    }

    public ConnectionConfig getConfig() {
        return config;
    }

    public SqlFormat getDialect() {
        return sqlFormat;
    }

    public abstract StatementBuilder createStatementBuilder();

    protected abstract JdbcSession openSession() throws Exception;

    /**
     * Host and port of the configuration. There is no tunnel, so closing it does nothing.
     */
    protected ConnectionEndpoint openEndpoint() {
        return new ConnectionEndpoint() {
            @Override
            public String getHost() {
                return config.getHost();
            }

            @Override
            public int getPort() {
                return config.getPort();
            }

            @Override
            public void close() {
            }
        };
    }

    /**
     * Connects through the installed driver files of the format's driver type, else through the
     * driver on the class path.
     */
    protected Connection connect(String url, Properties properties) throws Exception {
        return new DriverFiles().connect(sqlFormat.getDriverType(), url, properties);
    }
}
