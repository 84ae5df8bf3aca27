/*
 * Reads JDBC DatabaseMetaData over a connection: catalog and schema names, a table's columns, and
 * imported-key rows grouped into foreign keys. The listing methods wrap SQLException in the
 * unchecked SqlRuntimeException, while readTable and listForeignKeys let it propagate. Each call
 * asks the connection for its metadata again and closes its result set.
 */
package t3.sqlnosql.driver;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t3.sqlnosql.SqlRuntimeException;
import t3.sqlnosql.TableDefinition;
import t3.sqlnosql.TableRef;
import t3.sqlnosql.model.Column;
import t3.sqlnosql.model.Namespace;

/**
 * Reads what the JDBC driver tells of the database's catalogs, schemas and tables.
 */
public class MetadataReader {
    private final Connection connection;

    MetadataReader(Connection connection) {
        this.connection = connection;
    }

    public List<Namespace> listCatalogs() {
        return listNames(true);
    }

    public List<Namespace> listSchemas() {
        return listNames(false);
    }

    private List<Namespace> listNames(boolean catalogs) {
        List<Namespace> names = new ArrayList<>();
        // The flag picks getCatalogs or getSchemas and the matching column label, TABLE_CAT or
        // TABLE_SCHEM.
        try (ResultSet rows = catalogs ? connection.getMetaData().getCatalogs() : connection.getMetaData().getSchemas()) {
            while (rows.next()) {
                names.add(new Namespace(rows.getString(catalogs ? "TABLE_CAT" : "TABLE_SCHEM")));
            }
        } catch (SQLException e) {
            // initCause returns Throwable, hence the cast back.
            throw (SqlRuntimeException) new SqlRuntimeException().initCause(e);
        }
        return names;
    }

    /**
     * The table's columns in table order, as catalog, schema and name match them.
     */
    public TableDefinition readTable(TableRef table) throws SQLException {
        List<Column> columns = new ArrayList<>();
        // In JDBC, schema and table name are patterns, so "_" and "%" match as wildcards; a null
        // catalog or schema does not narrow the search, and a null column pattern matches all
        // columns. JDBC orders the rows by ORDINAL_POSITION within a table, which gives table
        // order.
        try (ResultSet rows = connection.getMetaData().getColumns(table.getCatalog(), table.getSchema(), table.getName(), null)) {
            while (rows.next()) {
                columns.add(new Column(rows.getString("COLUMN_NAME"), rows.getInt("DATA_TYPE"), rows.getString("TYPE_NAME")));
            }
        }
        return new TableDefinition(table, columns);
    }

    /**
     * The table's foreign keys: each row of the imported keys is one key column, and the rows of
     * one constraint make one ForeignKey. A row read twice counts once.
     */
    public List<ForeignKey> listForeignKeys(TableRef table) throws SQLException {
        // A row adds key columns only when no equal TableKey is already in the set.
        Set<TableKey> keys = new LinkedHashSet<>();
        // Keyed by constraint name, in first-seen order. Rows (customer_id to id) and (region to
        // region) of one constraint make one key with source [customer_id, region] and target [id,
        // region]; JDBC returns the rows by KEY_SEQ within a table.
        Map<String, ImportedKey> foreignKeys = new LinkedHashMap<>();
        DatabaseMetaData metaData = connection.getMetaData();
        try (ResultSet rows = metaData.getImportedKeys(table.getCatalog(), table.getSchema(), table.getName())) {
            while (rows.next()) {
                String refSchema = rows.getString("PKTABLE_SCHEM");
                String refColumn = rows.getString("PKCOLUMN_NAME");
                TableKey key = new TableKey(this, rows.getString("FKTABLE_CAT"), rows.getString("FKTABLE_SCHEM"),
                        rows.getString("FKTABLE_NAME"), rows.getString("FKCOLUMN_NAME"), rows.getString("PKTABLE_CAT"),
                        rows.getString("PKTABLE_NAME"), refColumn, rows.getString("FK_NAME"));
                if (keys.add(key)) {
                    ImportedKey foreignKey = foreignKeys.computeIfAbsent(key.constraintName, name -> new ImportedKey(name,
                            new TableRef(key.catalog, key.schema, key.tableName),
                            new TableRef(key.refCatalog, refSchema, key.refTable),
                            new ArrayList<>(), new ArrayList<>()));
                    foreignKey.getSourceColumns().add(key.columnName);
                    foreignKey.getTargetColumns().add(refColumn);
                }
            }
        }
        // A copy of the grouped keys.
        return new ArrayList<>(foreignKeys.values());
    }

    /**
     * Record accessors take the component names, so naming them getX implements the ForeignKey
     * getters.
     */
    private record ImportedKey(String getName, TableRef getSourceTable, TableRef getTargetTable,
                               List<String> getSourceColumns, List<String> getTargetColumns) implements ForeignKey {
    }
}
