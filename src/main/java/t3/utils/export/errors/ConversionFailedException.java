package t3.utils.export.errors;

/**
 * Reading a row failed, so no document can be made from it.
 */
public class ConversionFailedException extends Exception {
    public ConversionFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
