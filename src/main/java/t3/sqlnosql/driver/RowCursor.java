/*
 * Iterator-style cursor over a ResultSet and the Statement that made it. hasNext advances the
 * result set at most once per row and caches whether a row came. nextRow hands out the same
 * ResultSet standing on that row and clears the cache. Closing closes the statement.
 */
package t3.sqlnosql.driver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;

import t3.sqlnosql.SqlRuntimeException;

/**
 * Walks the rows of a query. nextRow() gives the result set standing on the next row.
 */
public class RowCursor implements AutoCloseable {
    private final Statement statement;
    private final ResultSet rows;
    /**
     * Null means not yet checked, so repeated hasNext calls do not skip rows.
     */
    private Boolean rowReady;

    RowCursor(Statement statement, ResultSet rows) {
        this.statement = statement;
        this.rows = rows;
    }

    public boolean hasNext() {
        if (rowReady == null) {
            try {
                rowReady = rows.next();
            } catch (SQLException e) {
                throw (SqlRuntimeException) new SqlRuntimeException().initCause(e);
            }
        }
        return rowReady;
    }

    public ResultSet nextRow() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The next hasNext moves the result set on, so the caller must finish reading this row
        // before calling it.
        rowReady = null;
        return rows;
    }

    @Override
    public void close() {
        try {
            statement.close();
        } catch (SQLException e) {
            throw (SqlRuntimeException) new SqlRuntimeException().initCause(e);
        }
    }
}
