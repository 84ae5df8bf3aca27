package t3.sqlnosql.driver;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import t3.sqlnosql.SqlStatementException;
import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.statement.StatementBuilder;

/**
 * Databases are listed as catalogs and selected with USE.
 */
class MySqlSession extends JdbcSession {

    MySqlSession(ConnectionConfig config, Connection connection, Supplier statementBuilder, TimestampExtractor extractor) {
        super(config, connection, statementBuilder, extractor);
    }

    @Override
    public void switchDatabase(String dbName) throws SqlStatementException {
        StatementBuilder statementBuilder = createStatementBuilder();
        // The database name goes through quoteIdentifier rather than being inserted raw.
        execute(() -> String.format("USE %s;", statementBuilder.quoteIdentifier(dbName)));
    }

    @Override
    public List listDatabaseNames() {
        return listCatalogs().stream()
                .map(catalog -> catalog.getName())
                .collect(Collectors.toList());
    }
}
