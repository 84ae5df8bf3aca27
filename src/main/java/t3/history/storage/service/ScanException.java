package t3.history.storage.service;

/**
 * A scan or search of a collection's history failed.
 */
public class ScanException extends Exception {
    public ScanException(String message) {
        super(message);
    }

    public ScanException(String message, Throwable cause) {
        super(message, cause);
    }
}
