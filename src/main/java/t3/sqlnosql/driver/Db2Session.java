/*
 * DB2 flavour of JdbcSession, where a database is a schema: switching sets the current schema, and
 * database names are the names from listSchemas.
 */
package t3.sqlnosql.driver;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import t3.sqlnosql.SqlStatementException;
import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.statement.StatementBuilder;

class Db2Session extends JdbcSession {

    Db2Session(ConnectionConfig config, Connection connection, Supplier statementBuilder, TimestampExtractor extractor) {
        super(config, connection, statementBuilder, extractor);
    }

    @Override
    public void switchDatabase(String dbName) throws SqlStatementException {
        StatementBuilder statementBuilder = createStatementBuilder();
        // A builder is made for each call and used only to quote dbName; the SQL reaches execute
        // as a supplier.
        execute(() -> String.format("SET SCHEMA %s;", statementBuilder.quoteIdentifier(dbName)));
    }

    @Override
    public List listDatabaseNames() {
        return listSchemas().stream()
                .map(schema -> schema.getName())
                .collect(Collectors.toList());
    }
}
