package t3.sqlnosql.model;

/**
 * One value of a row with the column it was read from.
 */
public class Cell {
    private final Column column;
    private final Object value;

    public Cell(Column column, Object value) {
        this.column = column;
        this.value = value;
    }

    public Column getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }
}
