/*
 * Integration tests against live MariaDB, PostgreSQL, Oracle and Db2 servers that accept user
 * t3test. Each server's host and port come from Settings, defaulting to localhost and the port
 * given. open() builds the connection config, and openListSwitch opens a session and checks its
 * class and database listing. It then switches to the information schema and reads one of its
 * tables without qualifying the name. Other tests cover reading rows through each converter,
 * describing foreign keys, and managing driver jars in a temporary directory.
 */
package t3.sqlnosql;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.*;
import java.util.Date;

import org.apache.commons.math3.util.Pair;
import org.bson.types.Decimal128;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import t3.sqlnosql.config.ConnectionConfig;
import t3.sqlnosql.driver.*;
import t3.sqlnosql.model.Column;
import t3.utils.document.Document;
import t3.utils.settings.Settings;

class SessionsTest {

    static JdbcSession open(JdbcDatabase database, String server, String port) throws Exception {
        ConnectionConfig config = new ConnectionConfig(Settings.get(server + ".host", "localhost"),
                Integer.parseInt(Settings.get(server + ".port", port)), "t3test", "t3test", server.equals("oracle") ? "ORCL" : "t3test");
        // Every server gets service name "T3TEST".
        config.setServiceName("T3TEST");
        return database.open(config);
    }

    /** Opens, lists, and switches to the information schema, whose table then reads unqualified. */
    static void openListSwitch(JdbcDatabase database, String server, String port, String type, String listed) throws Exception {
        try (JdbcSession session = open(database, server, port)) {
            assertEquals(type, session.getClass().getSimpleName());
            assertTrue(session.listDatabaseNames().contains(listed));
            // Only the servers listing "PUBLIC" (Oracle and Db2 here) use upper-case schema, table
            // and column names.
            boolean upper = listed.equals("PUBLIC");
            String schema = upper ? "INFORMATION_SCHEMA" : "information_schema", name = upper ? "SCHEMA_NAME" : "schema_name";
            session.switchDatabase(schema);
            // The table ref has no catalog or schema, so the read only finds SCHEMATA if
            // switchDatabase took effect.
            TableDefinition table = new TableDefinition(new TableRef(null, null, upper ? "SCHEMATA" : "schemata"), List.of(new Column(name, Types.VARCHAR, "")));
            // Some row of the schemata table must name the information schema itself.
            assertTrue(session.readTable(table, List.of(new Pair<>(name, new MongoValueConverter()))).stream().toList().contains(new Document().append(name, schema)));
        }
    }

    @Test
    void mariaDbSessionsSwitchAndListCatalogs() throws Exception {
        // Both MySQL factory variants give a MariaDbSession against the MariaDB server.
        openListSwitch(MySqlDatabase.forMysql(), "mariadb", "3306", "MariaDbSession", "t3test");
        openListSwitch(MySqlDatabase.forMysql57(), "mariadb", "3306", "MariaDbSession", "t3test");
    }

    @Test
    void postgresSessionsSwitchSchemaAndListSchemas() throws Exception {
        openListSwitch(PostgresDatabase.forPostgres(), "postgres", "5432", "PostgresSession", "public");
        openListSwitch(PostgresDatabase.forPostgres92(), "postgres", "5432", "PostgresSession", "public");
    }

    @Test
    void oracleSessionsSwitchWhileNlsFailsAndDb2Switches() throws Exception {
        Class.forName("oracle.jdbc.OracleDriver"); // t3test owns the database, so only t3test logs in
        DriverManager.getConnection("jdbc:oracle:thin:@//localhost/T3TEST", "t3test", "t3test").close();
        openListSwitch(OracleDatabase.forOracle(), "oracle", "1521", "OracleSession", "PUBLIC");
        openListSwitch(OracleDatabase.forOracle12c(), "oracle", "1521", "OracleSession", "PUBLIC");
        openListSwitch(OracleDatabase.forOracle122cPlus(), "oracle", "1521", "OracleSession", "PUBLIC");
        openListSwitch(Db2Database.forDb2(), "db2", "50000", "Db2Session", "PUBLIC");
        try (JdbcSession session = open(OracleDatabase.forOracle(), "oracle", "1521")) {
            // Even with switching working, this session setting statement fails with
            // SqlStatementException.
            assertThrows(SqlStatementException.class, () -> session.execute(() -> "ALTER SESSION SET NLS_NUMERIC_CHARACTERS = '.,'"));
        }
    }

    @Test
    void readsRowsThroughEachConverterAndGoesOnAfterAnInvalidRow() throws Exception {
        for (String server : List.of("mariadb", "postgres")) {
            boolean maria = server.equals("mariadb");
            try (JdbcSession session = open(maria ? MySqlDatabase.forMysql() : PostgresDatabase.forPostgres(), server, maria ? "3306" : "5432")) {
                session.execute(() -> "DROP TABLE IF EXISTS conv");
                // The date column is DATETIME on MariaDB and TIMESTAMP on PostgreSQL.
                session.execute(() -> "CREATE TABLE conv (id INT, n VARCHAR(9), d " + (maria ? "DATETIME" : "TIMESTAMP") + ", p DECIMAL(5,2), m DECIMAL(5,2))");
                // Row 2 holds "x" in n, which IntegerValueConverter rejects, so that row reads as
                // an empty Document and row 3 is still read. The id column goes through
                // NullValueConverter and always comes back null.
                session.execute(() -> "INSERT INTO conv VALUES (1, '42', '2024-05-06 07:08:09', 0.00, 1.25), (2, 'x', NULL, 1, 1), (3, '7', NULL, NULL, 2.5)");
                // MariaDB qualifies the table by catalog t3test, PostgreSQL by schema public.
                TableDefinition table = session.getMetadata().readTable(new TableRef(maria ? "t3test" : null, maria ? null : "public", "conv"));
                List<Pair<String, ValueConverter>> columns = List.of(new Pair<>("id", new NullValueConverter()),
                        new Pair<>("n", new IntegerValueConverter()), new Pair<>("d", new DateValueConverter()),
                        new Pair<>("p", new BooleanValueConverter()), new Pair<>("m", new MongoValueConverter()));
                // 1714979289000 ms is 2024-05-06T07:08:09Z: 19849 days × 86400 s plus 25689 s, so
                // the stored local time is read as UTC. p is 0.00, which gives false.
                var first = new Document().append("id", null).append("n", 42).append("d", new Date(1714979289000L)).append("p", false);
                // A NULL date stays null, and a NULL decimal gives false through
                // BooleanValueConverter.
                var third = new Document().append("id", null).append("n", 7).append("d", null).append("p", false);
                // Decimal128 keeps the column scale of 2, so 2.5 comes back as 2.50.
                assertEquals(List.of(first.append("m", new Decimal128(new BigDecimal("1.25"))), new Document(),
                        third.append("m", new Decimal128(new BigDecimal("2.50")))), session.readTable(table, columns).stream().toList());
            }
        }
    }

    @Test
    void foreignKeysAreReadAndDescribed() throws Exception {
        try (JdbcSession session = open(PostgresDatabase.forPostgres(), "postgres", "5432")) {
            session.execute(() -> "DROP TABLE IF EXISTS fk_child, fk_parent, fk_solo");
            session.execute(() -> "CREATE TABLE fk_parent (a INT, b INT, PRIMARY KEY (a, b))");
            session.execute(() -> "CREATE TABLE fk_solo (id INT PRIMARY KEY)");
            session.execute(() -> "CREATE TABLE fk_child (pa INT, pb INT, c INT CONSTRAINT fk_one REFERENCES fk_solo (id),"
                    + " CONSTRAINT fk_two FOREIGN KEY (pa, pb) REFERENCES fk_parent (a, b))");
            // The composite key fk_two is listed before fk_one, and describe renders "name [ table
            // (columns) → table (columns) ]".
            List<ForeignKey> keys = session.getMetadata().listForeignKeys(new TableRef(null, "public", "fk_child"));
            assertEquals(List.of("fk_two [ fk_child (pa, pb) → fk_parent (a, b) ]", "fk_one [ fk_child (c) → fk_solo (id) ]"),
                    keys.stream().map(ForeignKey::describe).toList());
        }
    }

    @Test
    void driverFilesInstallListClearDeleteAndConnectThroughWrapper(@TempDir Path dir) throws Exception {
        Path preconfigured = Files.createFile(dir.resolve("preconfigured.jar"));
        // The jar holding the H2 driver is what gets installed under the Oracle driver type.
        Path jar = Path.of(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        DriverFiles files = new DriverFiles(dir.resolve("drivers"));
        // The path in this property appears first in the listing and is kept when installed files
        // are cleared.
        System.setProperty("OracleJDBCDriverPath", preconfigured.toString());
        try {
            files.install(DriverType.ORACLE_DRIVER, jar);
            // The installed jar is listed under drivers/oracle by its own file name.
            assertEquals(List.of(preconfigured, dir.resolve("drivers/oracle").resolve(jar.getFileName())), files.list(DriverType.ORACLE_DRIVER));
            try (Connection connection = files.connect(DriverType.ORACLE_DRIVER, "jdbc:oracle:thin:@//localhost:1521/FILES", new Properties())) {
                assertTrue(connection.isValid(1));
            }
            assertTrue(Collections.list(DriverManager.getDrivers()).stream()
                    .anyMatch(d -> d instanceof DriverWrapper && ((DriverWrapper) d).isDriverClass("oracle.jdbc.OracleDriver")));
            files.clear(DriverType.ORACLE_DRIVER);
            // clear removes only installed jars, so the preconfigured path remains.
            assertEquals(List.of(preconfigured), files.list(DriverType.ORACLE_DRIVER));
            files.deleteAll();
            // deleteAll removes the whole drivers directory.
            assertFalse(Files.exists(dir.resolve("drivers")));
        } finally {
            // Cleared in finally so later tests never see the preconfigured path.
            System.clearProperty("OracleJDBCDriverPath");
        }
    }
}
