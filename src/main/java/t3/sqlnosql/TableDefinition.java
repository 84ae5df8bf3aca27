/*
 * Pairs a TableRef with its columns. StatementBuilder selects in this list's order and
 * RowConverter maps list positions to result-set positions.
 */
package t3.sqlnosql;

import java.util.List;

import t3.sqlnosql.model.Column;

/**
 * A table and its columns in table order.
 */
public class TableDefinition {
    private final TableRef ref;
    private final List<Column> columns;

    public TableDefinition(TableRef ref, List<Column> columns) {
        this.ref = ref;
        this.columns = columns;
    }

    public TableRef getRef() {
        return ref;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
