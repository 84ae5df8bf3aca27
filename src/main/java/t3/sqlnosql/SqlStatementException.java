package t3.sqlnosql;

/**
 * A statement failed; the message is the statement.
 */
public class SqlStatementException extends Exception {
    public SqlStatementException(String statement, Throwable cause) {
        super(statement, cause);
    }
}
