package t3.utils.export.errors;

/**
 * A value of the row cannot be converted, so the row gives no valid document.
 */
public class InvalidRowException extends Exception {
    public InvalidRowException(String message, Throwable cause) {
        super(message, cause);
    }
}
