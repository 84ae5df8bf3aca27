/*
 * Holds one column pairing of a key constraint: the source catalog, schema, table and column, the
 * referenced catalog, table and column, and the constraint name. Equality and hashing use those
 * eight strings and ignore the owning MetadataReader, so pairings that agree on all eight collapse
 * into one entry in a hash set or map.
 */
package t3.sqlnosql.driver;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

final class TableKey {
    final String catalog;
    final String schema;
    final String tableName;
    final String columnName;
    final String refCatalog;
    final String refTable;
    /**
     * Although private, refColumn still takes part in equals and hashCode.
     */
    private final String refColumn;
    final String constraintName;
    final MetadataReader owner;

    public TableKey (MetadataReader owner, String catalog, String schema, String tableName, String columnName, String refCatalog, String refTable, String refColumn, String constraintName){
        this.owner = owner;
        this.catalog = catalog;
        this.schema = schema;
        this.tableName = tableName;
        this.columnName = columnName;
        this.refCatalog = refCatalog;
        this.refTable = refTable;
        this.refColumn = refColumn;
        this.constraintName = constraintName;
    }

    /**
     * Requires the exact same class; a null field equals only a null in the same position of the
     * other key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TableKey b = (TableKey) obj;
        return new EqualsBuilder()
                    .append(this.catalog, b.catalog)
                    .append(this.schema, b.schema)
                    .append(this.tableName, b.tableName)
                    .append(this.columnName, b.columnName)
                    .append(this.refCatalog, b.refCatalog)
                    .append(this.refTable, b.refTable)
                    .append(this.refColumn, b.refColumn)
                    .append(this.constraintName, b.constraintName)
                    .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal keys always hash alike; owner
        // is left out of both.
        return new HashCodeBuilder(17, 37)
                .append(this.catalog)
                .append(this.schema)
                .append(this.tableName)
                .append(this.columnName)
                .append(this.refCatalog)
                .append(this.refTable)
                .append(this.refColumn)
                .append(this.constraintName)
                .toHashCode();
    }
}
