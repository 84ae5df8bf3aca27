package t3.history.query;

/**
 * The kind of change an action made to its documents.
 */
public enum ScanMode {
    Insert, Update, Delete
}
