/*
 * Converts Timestamp and Date cell values to Instants, choosing the conversion by value type and,
 * for timestamps, by the column's type name; any other value, null included, yields empty.
 */
package t3.sqlnosql.driver;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Optional;

import t3.sqlnosql.model.Cell;

class PostgresTimestampParser implements TimestampExtractor {
    @Override
    public Optional extract(Cell cell) {
        // timestamptz values are absolute; plain timestamps and dates are read as UTC
        Object value = cell.getValue();
        Instant instant;
        if (value instanceof Timestamp) {
            // Only the exact type name "timestamptz" counts as zoned; a plain timestamp showing
            // 10:00 becomes 10:00Z whatever the JVM zone is.
            if(cell.getColumn().getTypeName().equals("timestamptz")){
                instant = ((Timestamp) value).toInstant();
            }
            else{
                instant = ((Timestamp) value).toLocalDateTime().atOffset(ZoneOffset.UTC).toInstant();
            }
        } else if (value instanceof Date) {
            instant = ((Date) value).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant();
        } else {
            return Optional.empty();
        }
        return Optional.of(instant);
    }

}
