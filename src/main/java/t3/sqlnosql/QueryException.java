/*
 * Unchecked exception that adds no fields, message or behaviour to RuntimeException.
 */
package t3.sqlnosql;

public class QueryException extends RuntimeException {
}
