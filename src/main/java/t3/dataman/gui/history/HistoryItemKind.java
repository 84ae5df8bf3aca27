package t3.dataman.gui.history;

/**
 * The kinds of history item a bookmark can mark.
 */
public enum HistoryItemKind {
    FIND("Find query"),
    AGGREGATE("Aggregation query"),
    SQL("SQL query");

    private final String description;

    HistoryItemKind(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The kind of that history item type name; an unknown name throws IllegalArgumentException.
     */
    public static HistoryItemKind fromAbstractHistoryItemType(final String historyItemType) {
        return valueOf(historyItemType);
    }
}
