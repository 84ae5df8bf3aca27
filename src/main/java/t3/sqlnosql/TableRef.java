package t3.sqlnosql;

/**
 * A table by catalog, schema and name. Catalog and schema may be null where the database has none.
 */
public class TableRef {
    private final String catalog;
    private final String schema;
    private final String name;

    public TableRef(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }
}
