/*
 * Oracle flavour of JdbcSession, where a database is a schema. Listing maps listSchemas to names,
 * and switching changes the session's current schema, then sets the numeric separators. The
 * OracleDatabase that created the session is kept in a package-visible field.
 */
package t3.sqlnosql.driver;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import t3.sqlnosql.SqlStatementException;
import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.statement.StatementBuilder;

class OracleSession extends JdbcSession {
    final OracleDatabase database;

    OracleSession(OracleDatabase database, ConnectionConfig config, Connection connection, Supplier statementBuilder, TimestampExtractor extractor) {
        super(config, connection, statementBuilder, extractor);
        this.database = database;
    }

    @Override
    public void switchDatabase(String dbName) throws SqlStatementException {
        StatementBuilder statementBuilder = createStatementBuilder();
        execute(() -> String.format("ALTER SESSION SET CURRENT_SCHEMA = %s", statementBuilder.quoteIdentifier(dbName)));

        // The schema change must succeed, but a failure to set NLS_NUMERIC_CHARACTERS is only
        // logged, leaving whatever separators the session already had.
        try{
            // '.' as decimal separator, ',' as group separator
            execute(() -> "ALTER SESSION SET NLS_NUMERIC_CHARACTERS = '.,'");
        }
        catch (SqlStatementException ex){
            Logger.warn(ex, "Could not set Oracle's NLS_NUMERIC_CHARACTERS");
        }

    }

    @Override
    public List listDatabaseNames() {
        return listSchemas().stream()
                .map(schema -> schema.getName())
                .collect(Collectors.toList());
    }
}
