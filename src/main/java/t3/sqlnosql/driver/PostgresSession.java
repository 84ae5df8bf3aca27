/*
 * A PostgreSQL session that treats the schemas of the connected database as its databases. Listing
 * returns schema names from JDBC metadata; switching runs SET search_path with the name quoted by
 * the session's statement builder.
 */
package t3.sqlnosql.driver;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import t3.sqlnosql.SqlStatementException;
import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.statement.StatementBuilder;

/**
 * Here databases are the schemas of the connected database: switching sets the search path.
 */
class PostgresSession extends JdbcSession {
    final PostgresDatabase database;

    PostgresSession(PostgresDatabase database, ConnectionConfig config, Connection connection, Supplier<StatementBuilder> statementBuilder, TimestampExtractor extractor) {
        super(config, connection, statementBuilder, extractor);
        this.database = database;
    }

    @Override
    public void switchDatabase(String dbName) throws SqlStatementException {
        StatementBuilder statementBuilder = createStatementBuilder();
        // The builder quotes the name, so a schema name with spaces or quotes stays one
        // identifier.
        execute(() -> String.format("SET search_path TO %s", statementBuilder.quoteIdentifier(dbName)));
    }

    @Override
    public List<String> listDatabaseNames() {
        // Only schemas are listed; catalogs are not consulted.
        return listSchemas().stream()
                .map(schema -> schema.getName())
                .collect(Collectors.toList());
    }
}
