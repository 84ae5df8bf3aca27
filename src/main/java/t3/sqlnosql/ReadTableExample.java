/*
 * Command-line demo that prints a database table as JSON. It picks a JdbcDatabase from the format
 * setting, builds a ConnectionConfig from the other settings and opens a session with it. It then
 * prints the database names, reads the table's column metadata and pairs every column with its own
 * MongoValueConverter. Finally it prints each document of the table read.
 */
package t3.sqlnosql;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;

import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.driver.Db2Database;
import t3.sqlnosql.driver.JdbcDatabase;
import t3.sqlnosql.driver.JdbcSession;
import t3.sqlnosql.driver.MySqlDatabase;
import t3.sqlnosql.driver.OracleDatabase;
import t3.sqlnosql.driver.PostgresDatabase;
import t3.utils.settings.Settings;

/**
 * Opens a session from the settings format, host, port, user, password and database (also
 * Oracle's service name), lists the databases and prints each row of the table [schema.]table as
 * JSON, every column through the Mongo converter.
 */
public class ReadTableExample {

    public static void main(String[] args) throws Exception {
        // valueOf needs the exact constant name, such as "POSTGRE"; any other text throws
        // IllegalArgumentException.
        SqlFormat format = SqlFormat.valueOf(Settings.get("format", "MYSQL"));
        // The switch covers all eight SqlFormat constants, so it needs no default.
        JdbcDatabase database = switch (format) {
            case MYSQL, MYSQL_5_7 -> MySqlDatabase.forMysql();
            case POSTGRE, POSTGRE_9_2 -> PostgresDatabase.forPostgres();
            case ORACLE, ORACLE_12C, ORACLE_12_2C_PLUS -> OracleDatabase.forOracle();
            case DB2 -> Db2Database.forDb2();
        };
        // The port falls back to 3306 whatever the format.
        ConnectionConfig config = new ConnectionConfig(Settings.get("host", "localhost"),
                Integer.parseInt(Settings.get("port", "3306")), Settings.get("user"), Settings.get("password"),
                Settings.get("database"));
        // The same database setting is also used as the Oracle service name.
        config.setServiceName(Settings.get("database"));
        // "sales.orders" gives schema sales and table orders; "orders" gives no schema. The
        // catalog is always null, which leaves it unconstrained in the metadata search.
        String[] table = Settings.get("table").split("\\.");
        try (JdbcSession session = database.open(config)) {
            System.out.println("Databases: " + session.listDatabaseNames());
            TableDefinition definition = session.getMetadata().readTable(
                    new TableRef(null, table.length > 1 ? table[0] : null, table[table.length - 1]));
            List<Pair<String, ValueConverter>> columns = definition.getColumns().stream()
                    .map(column -> new Pair<String, ValueConverter>(column.getName(), new MongoValueConverter()))
                    .collect(Collectors.toList());
            // The inner try closes the iterator, and with it the query, before the outer try
            // closes the session's connection.
            try (DocumentIterator documents = session.readTable(definition, columns)) {
                documents.forEachRemaining(document -> System.out.println(document.toJson()));
            }
        }
    }
}
