/*
 * Base of a dialect's session over one JDBC Connection; subclasses supply database switching and
 * listing. The session runs plain statements, hands out metadata readers and opens table reads.
 * The Supplier gives a fresh StatementBuilder on each call. Closeables registered through onClose
 * run in registration order after the connection closes.
 */
package t3.sqlnosql.driver;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import t3.sqlnosql.DocumentIterator;
import t3.sqlnosql.SqlStatementException;
import t3.sqlnosql.TableDefinition;
import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.model.Namespace;
import t3.sqlnosql.statement.StatementBuilder;

/**
 * An open connection to a database. Closing it closes the connection, then what onClose was given.
 */
public abstract class JdbcSession implements AutoCloseable {
    private final ConnectionConfig config;
    private final Connection connection;
    private final Supplier<StatementBuilder> statementBuilder;
    private final TimestampExtractor extractor;
    private final List<AutoCloseable> onClose = new ArrayList<>();

    protected JdbcSession(ConnectionConfig config, Connection connection, Supplier<StatementBuilder> statementBuilder, TimestampExtractor extractor) {
        this.config = config;
        this.connection = connection;
        this.statementBuilder = statementBuilder;
        this.extractor = extractor;
    }

    public abstract void switchDatabase(String dbName) throws SqlStatementException;

    public abstract List<String> listDatabaseNames();

    public StatementBuilder createStatementBuilder() {
        return statementBuilder.get();
    }

    public void execute(Supplier<String> sql) throws SqlStatementException {
        // The supplier is called once, and its text is kept for the exception message.
        String statementText = sql.get();
        // try-with-resources closes the Statement whether execution succeeds or fails.
        try (Statement statement = connection.createStatement()) {
            statement.execute(statementText);
        } catch (SQLException e) {
            throw new SqlStatementException(statementText, e);
        }
    }

    public MetadataReader getMetadata() {
        // Each call gives a new reader over the same connection.
        return new MetadataReader(connection);
    }

    public List<Namespace> listCatalogs() {
        return getMetadata().listCatalogs();
    }

    public List<Namespace> listSchemas() {
        return getMetadata().listSchemas();
    }

    /**
     * Reads the table's rows; columns are the Pairs of column name and converter that
     * DocumentIterator takes. Closing the iterator closes the query.
     */
    public DocumentIterator readTable(TableDefinition table, List columns) throws SqlStatementException {
        String select = createStatementBuilder().selectColumns(table);
        try {
            // The statement is not closed here: RowCursor owns it and closes it when the iterator
            // is closed.
            Statement statement = connection.createStatement();
            return new DocumentIterator(extractor, new RowCursor(statement, statement.executeQuery(select)), table, columns);
        } catch (SQLException e) {
            // The failed SELECT text becomes the message.
            throw new SqlStatementException(select, e);
        }
    }

    public JdbcSession onClose(AutoCloseable closeable) {
        onClose.add(closeable);
        // Returns this so registration can be chained after construction, as Db2Database does.
        return this;
    }

    @Override
    public void close() throws Exception {
        // The connection closes first; an exception from it, or from any closeable, ends close()
        // and the remaining closeables are not closed.
        connection.close();
        for (AutoCloseable closeable : onClose) {
            closeable.close();
        }
    }
}
