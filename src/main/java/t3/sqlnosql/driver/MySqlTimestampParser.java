package t3.sqlnosql.driver;

/**
 * Reads MySQL and MariaDB dates and times as PostgresTimestampParser does: the session runs in UTC,
 * and no MySQL type is named timestamptz, so each timestamp is read as UTC.
 */
class MySqlTimestampParser extends PostgresTimestampParser {
}
