package t3.utils.export.errors;

/**
 * The row is left out on purpose.
 */
public class RowSkippedException extends Exception {
}
