package t3.sqlnosql;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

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
                Integer.parseInt(Settings.get(server + ".port", port)), "t3test", "t3test", "t3test");
        config.setServiceName("T3TEST");
        return database.open(config);
    }

    /** Reads column of table (unqualified, so from the current database) with converter. */
    static List<Document> read(JdbcSession session, String table, String column, ValueConverter converter) throws Exception {
        List<Document> documents = new ArrayList<>();
        TableDefinition definition = new TableDefinition(new TableRef(null, null, table), List.of(new Column(column, Types.VARCHAR, "VARCHAR")));
        try (DocumentIterator iterator = session.readTable(definition, List.of(new Pair<>(column, converter)))) {
            iterator.forEachRemaining(documents::add);
        }
        return documents;
    }

    /** Opens, lists and switches to the information schema, whose table then reads unqualified. */
    static void openListSwitch(JdbcDatabase database, String server, String port, String type, String listed, String schema) throws Exception {
        try (JdbcSession session = open(database, server, port)) {
            assertEquals(type, session.getClass().getSimpleName());
            assertTrue(session.listDatabaseNames().contains(listed));
            session.switchDatabase(schema);
            String name = schema.equals("INFORMATION_SCHEMA") ? "SCHEMA_NAME" : "schema_name";
            assertTrue(read(session, name.equals("SCHEMA_NAME") ? "SCHEMATA" : "schemata", name, new MongoValueConverter())
                    .contains(new Document().append(name, schema)));
        }
    }

    @Test
    void mariaDbSessionsSwitchAndListCatalogs() throws Exception {
        openListSwitch(MySqlDatabase.forMysql(), "mariadb", "3306", "MariaDbSession", "t3test", "information_schema");
        openListSwitch(MySqlDatabase.forMysql57(), "mariadb", "3306", "MariaDbSession", "t3test", "information_schema");
    }

    @Test
    void postgresSessionsSwitchSchemaAndListSchemas() throws Exception {
        openListSwitch(PostgresDatabase.forPostgres(), "postgres", "5432", "PostgresSession", "public", "information_schema");
        openListSwitch(PostgresDatabase.forPostgres92(), "postgres", "5432", "PostgresSession", "public", "information_schema");
    }

    @Test
    void oracleSessionsSwitchWhileNlsFailsAndDb2Switches() throws Exception {
        for (JdbcDatabase database : List.of(OracleDatabase.forOracle(), OracleDatabase.forOracle12c(), OracleDatabase.forOracle122cPlus())) {
            openListSwitch(database, "oracle", "1521", "OracleSession", "PUBLIC", "INFORMATION_SCHEMA");
        }
        openListSwitch(Db2Database.forDb2(), "db2", "50000", "Db2Session", "PUBLIC", "INFORMATION_SCHEMA");
        try (JdbcSession session = open(OracleDatabase.forOracle(), "oracle", "1521")) {
            assertThrows(SqlStatementException.class, () -> session.execute(() -> "ALTER SESSION SET NLS_NUMERIC_CHARACTERS = '.,'"));
        }
    }

    @Test
    void readsRowsThroughEachConverterAndGoesOnAfterAnInvalidRow() throws Exception {
        for (String server : List.of("mariadb", "postgres")) {
            boolean maria = server.equals("mariadb");
            try (JdbcSession session = open(maria ? MySqlDatabase.forMysql() : PostgresDatabase.forPostgres(), server, maria ? "3306" : "5432")) {
                session.execute(() -> "DROP TABLE IF EXISTS conv");
                session.execute(() -> "CREATE TABLE conv (id INT, n VARCHAR(9), d " + (maria ? "DATETIME" : "TIMESTAMP") + ", p DECIMAL(5,2), m DECIMAL(5,2))");
                session.execute(() -> "INSERT INTO conv VALUES (1, '42', '2024-05-06 07:08:09', 0.00, 1.25), (2, 'x', NULL, 1, 1), (3, '7', NULL, NULL, 2.5)");
                TableDefinition table = session.getMetadata().readTable(new TableRef(maria ? "t3test" : null, maria ? null : "public", "conv"));
                List<Pair<String, ValueConverter>> columns = List.of(new Pair<>("id", new NullValueConverter()),
                        new Pair<>("n", new IntegerValueConverter()), new Pair<>("d", new DateValueConverter()),
                        new Pair<>("p", new BooleanValueConverter()), new Pair<>("m", new MongoValueConverter()));
                List<Document> documents = new ArrayList<>();
                session.readTable(table, columns).forEachRemaining(documents::add);
                assertEquals(List.of(new Document().append("id", null).append("n", 42).append("d", new Date(1714979289000L))
                                .append("p", false).append("m", new Decimal128(new java.math.BigDecimal("1.25"))),
                        new Document(),
                        new Document().append("id", null).append("n", 7).append("d", null).append("p", false).append("m", new Decimal128(new java.math.BigDecimal("2.50")))), documents);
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
            List<String> described = new ArrayList<>();
            session.getMetadata().listForeignKeys(new TableRef(null, "public", "fk_child")).forEach(key -> described.add(key.describe()));
            assertEquals(List.of("fk_two [ fk_child (pa, pb) → fk_parent (a, b) ]", "fk_one [ fk_child (c) → fk_solo (id) ]"), described);
        }
    }

    @Test
    void driverFilesInstallListClearDeleteAndConnectThroughWrapper(@TempDir Path dir) throws Exception {
        Path preconfigured = Files.createFile(dir.resolve("preconfigured.jar"));
        Path jar = Path.of(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        DriverFiles files = new DriverFiles(dir.resolve("drivers"));
        System.setProperty("OracleJDBCDriverPath", preconfigured.toString());
        try {
            files.install(DriverType.ORACLE_DRIVER, jar);
            assertEquals(List.of(preconfigured, dir.resolve("drivers/oracle").resolve(jar.getFileName())), files.list(DriverType.ORACLE_DRIVER));
            Properties login = new Properties();
            login.put("user", "sa");
            try (Connection connection = files.connect(DriverType.ORACLE_DRIVER, "jdbc:oracle:thin:@//localhost:1521/FILES", login)) {
                assertTrue(connection.isValid(1));
            }
            assertTrue(Collections.list(DriverManager.getDrivers()).stream()
                    .anyMatch(d -> d instanceof DriverWrapper && ((DriverWrapper) d).isDriverClass("oracle.jdbc.OracleDriver")));
            files.clear(DriverType.ORACLE_DRIVER);
            assertEquals(List.of(preconfigured), files.list(DriverType.ORACLE_DRIVER));
            files.deleteAll();
            assertFalse(Files.exists(dir.resolve("drivers")));
        } finally {
            System.clearProperty("OracleJDBCDriverPath");
        }
    }
}
