package t3.sqlnosql.model;

/**
 * A table column: its name, its java.sql.Types code and the database's name of its type.
 */
public class Column {
    private final String name;
    private final int jdbcType;
    private final String typeName;

    public Column(String name, int jdbcType, String typeName) {
        this.name = name;
        this.jdbcType = jdbcType;
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public int getJdbcType() {
        return jdbcType;
    }

    public String getTypeName() {
        return typeName;
    }
}
