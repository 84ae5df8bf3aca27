package t3.sqlnosql.statement;

import java.util.stream.Collectors;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.TableDefinition;
import t3.sqlnosql.TableRef;

/**
 * Writes SQL for one dialect. Identifiers are quoted with double quotes unless a dialect says
 * otherwise.
 */
public class StatementBuilder {
    protected final SqlFormat dialect;

    public StatementBuilder(SqlFormat dialect) {
        this.dialect = dialect;
    }

    /**
     * A quote inside the name is doubled.
     */
    public String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Selects the table's columns in table order. The table is qualified by its schema, else by its
     * catalog.
     */
    public String selectColumns(TableDefinition table) {
        TableRef ref = table.getRef();
        String qualifier = ref.getSchema() != null ? ref.getSchema() : ref.getCatalog();
        return String.format("SELECT %s FROM %s%s",
                table.getColumns().stream().map(c -> quoteIdentifier(c.getName())).collect(Collectors.joining(", ")),
                qualifier == null ? "" : quoteIdentifier(qualifier) + ".",
                quoteIdentifier(ref.getName()));
    }
}
