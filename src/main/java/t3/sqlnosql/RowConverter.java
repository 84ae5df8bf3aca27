/*
 * Turns one JDBC result-set row into a Document whose fields follow the caller's column choices,
 * in the caller's order. For each chosen name it finds the column's position in the table
 * definition and reads the cell at that position. It then dispatches on the column's
 * java.sql.Types code to the matching ValueConverter method, widening or narrowing whatever Number
 * the driver returned. Read failures surface as ConversionFailedException and converter runtime
 * failures as InvalidRowException.
 */
package t3.sqlnosql;

import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.math3.util.Pair;

import t3.sqlnosql.driver.TimestampExtractor;
import t3.sqlnosql.model.Cell;
import t3.sqlnosql.model.Column;
import t3.utils.document.Document;
import t3.utils.export.errors.ConversionFailedException;
import t3.utils.export.errors.InvalidRowException;
import t3.utils.export.errors.RowSkippedException;

/**
 * Makes a document of a row: one field a chosen column, in the order chosen. The column's JDBC type
 * picks the converter method; date and time cells are read by the timestamp extractor first.
 */
class RowConverter {
    /**
     * Only the date and time branch uses it.
     */
    private final TimestampExtractor extractor;

    RowConverter(TimestampExtractor extractor) {
        this.extractor = extractor;
    }

    /**
     * Each entry of columns is a Pair of a column name of the table and its ValueConverter. The row
     * holds the table's columns in table order.
     */
    public Document convert(ResultSet row, TableDefinition table, List columns)
            throws ConversionFailedException, InvalidRowException, RowSkippedException {
        Document document = new Document();
        for (Object entry : columns) {
            @SuppressWarnings("unchecked")
            Pair<String, ValueConverter> choice = (Pair<String, ValueConverter>) entry;
            // Linear search for the chosen name's position. The name must be one of the table's
            // columns; otherwise get() runs past the end and throws IndexOutOfBoundsException.
            int index = 0;
            while (!table.getColumns().get(index).getName().equals(choice.getKey())) {
                index++;
            }
            Column column = table.getColumns().get(index);
            Object value;
            try {
                // JDBC positions are 1-based, so with columns [id, name, price] the choice "price"
                // finds index 2 and reads getObject(3). This only works because the row holds the
                // table's columns in table order.
                value = row.getObject(index + 1);
            } catch (SQLException e) {
                throw new ConversionFailedException("Cannot read column " + column.getName(), e);
            }
            try {
                document.put(column.getName(), convert(new Cell(column, value), choice.getValue()));
            } catch (RuntimeException e) {
                throw new InvalidRowException("Cannot convert column " + column.getName(), e);
            }
        }
        return document;
    }

    private Object convert(Cell cell, ValueConverter converter) {
        Object value = cell.getValue();
        // Null when the value is SQL NULL or not a Number; the numeric branches pass such cells on
        // as null.
        Number number = value instanceof Number ? (Number) value : null;
        switch (cell.getColumn().getJdbcType()) {
            case Types.BIT:
            case Types.BOOLEAN:
                // A Boolean is taken as is; a Number is true when nonzero, so 1 gives true and 0
                // gives false. Any other non-null value hits a null number and throws.
                return converter.fromBoolean(value == null ? null : value instanceof Boolean ? (Boolean) value : number.intValue() != 0);
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                return converter.fromInteger(number == null ? null : number.intValue());
            case Types.BIGINT:
                return converter.fromLong(number == null ? null : number.longValue());
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return converter.fromDouble(number == null ? null : number.doubleValue());
            case Types.NUMERIC:
            case Types.DECIMAL:
                // Going through toString keeps the decimal digits: a Double 0.1 becomes BigDecimal
                // 0.1, not the long binary expansion new BigDecimal(double) would give, and
                // BigDecimal 12.50 keeps its scale.
                return converter.fromDecimal(number == null ? null : new BigDecimal(number.toString()));
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                // A value that is not a byte[] throws ClassCastException here.
                return converter.fromBytes((byte[]) value);
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                // The extractor reads from the cell, column included; an empty result is handed to
                // fromDate as null.
                Optional<?> instant = extractor.extract(cell);
                return converter.fromDate(instant.isPresent() ? Date.from((Instant) instant.get()) : null);
            default:
                String text = value == null ? null : value.toString();
                // Non-null text of a column whose type name starts with "json" in any case, such
                // as JSON or jsonb, is parsed with Gson; all else, null included, goes to
                // fromString.
                if (text != null && cell.getColumn().getTypeName().toLowerCase().startsWith("json")) {
                    return converter.fromJson(JsonParser.parseString(text));
                }
                return converter.fromString(text);
        }
    }
}
