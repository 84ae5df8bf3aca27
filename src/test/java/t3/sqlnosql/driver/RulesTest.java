/*
 * Tests timestamp extractors for Oracle, PostgreSQL and MySQL cells, and equality of foreign-key
 * table keys. extract wraps each value in a TIMESTAMP column named "c" with the given type name.
 */
package t3.sqlnosql.driver;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import t3.sqlnosql.model.Cell;
import t3.sqlnosql.model.Column;

class RulesTest {

    static Optional<?> extract(TimestampExtractor parser, String typeName, Object value) {
        return parser.extract(new Cell(new Column("c", Types.TIMESTAMP, typeName), value));
    }

    @Test
    void oracleParserPadsOrCutsTheFractionToMillis() {
        OracleTimestampParser parser = new OracleTimestampParser();
        // The fraction is brought to milliseconds: ".5" is padded to 500 ms and ".123456" cut to
        // 123 ms, and text without a fraction gives empty.
        assertEquals(Optional.of(Instant.parse("2024-05-06T07:08:09.500Z")), extract(parser, "TIMESTAMP", "2024-05-06 07:08:09.5"));
        assertEquals(Optional.of(Instant.parse("2024-05-06T07:08:09.123Z")), extract(parser, "TIMESTAMP", "2024-05-06 07:08:09.123456"));
        assertEquals(Optional.empty(), extract(parser, "TIMESTAMP", "2024-05-06 07:08:09"));
    }

    @Test
    void postgresAndMySqlParsersReadLocalTimesAsUtc() {
        Instant instant = Instant.parse("2024-05-06T07:08:09Z");
        Timestamp local = Timestamp.valueOf(LocalDateTime.of(2024, 5, 6, 7, 8, 9));
        for (TimestampExtractor parser : new TimestampExtractor[]{new PostgresTimestampParser(), new MySqlTimestampParser()}) {
            // A local timestamp is read as UTC, and a date becomes midnight UTC of that day.
            assertEquals(Optional.of(instant), extract(parser, "timestamp", local));
            assertEquals(Optional.of(Instant.parse("2024-05-06T00:00:00Z")), extract(parser, "date", Date.valueOf("2024-05-06")));
        }
        // For timestamptz, a Timestamp made from an instant gives back that same instant.
        assertEquals(Optional.of(instant), extract(new PostgresTimestampParser(), "timestamptz", Timestamp.from(instant)));
    }

    @Test
    void tableKeysAreEqualAcrossReadersAndDifferByReferencedColumn() {
        // The first argument differs (a reader versus null), yet the keys are equal with the same
        // hash, while a different referenced column makes them unequal.
        TableKey key = new TableKey(new MetadataReader(null), "c", "s", "t", "col", "rc", "rt", "rcol", "fk");
        TableKey same = new TableKey(null, "c", "s", "t", "col", "rc", "rt", "rcol", "fk");
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertNotEquals(key, new TableKey(null, "c", "s", "t", "col", "rc", "rt", "other", "fk"));
    }
}
