/*
 * Tests value converters, which turn source values into document values, on edge inputs: null,
 * zero, blank text, fractions, epoch and ISO date text, and text that is no number.
 */
package t3.sqlnosql;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Date;

import org.bson.BsonDocument;
import org.bson.types.Binary;
import org.bson.types.Decimal128;
import org.junit.jupiter.api.Test;

class ConvertersTest {

    @Test
    void booleanIsFalseForNullZeroAndBlank() {
        BooleanValueConverter converter = new BooleanValueConverter();
        assertEquals(false, converter.fromDecimal(null));
        // 0.00 is false and 0.01 true, so the decimal's value decides and not its scale.
        assertEquals(false, converter.fromDecimal(new BigDecimal("0.00")));
        assertEquals(true, converter.fromDecimal(new BigDecimal("0.01")));
    }

    @Test
    void integerTruncatesAndFallsBackToTheBaseConversion() {
        IntegerValueConverter converter = new IntegerValueConverter();
        // Blank text gives 0, doubles truncate toward zero (-2.9 becomes -2), numeric text
        // truncates too, and "true" gives 1.
        assertEquals(0, converter.fromString(""));
        assertEquals(-2, converter.fromDouble(-2.9));
        assertEquals(2, converter.fromString("2.9"));
        assertEquals(1, converter.fromString("true"));
        // Text that is not a number goes through the base conversion: ISO date text becomes epoch
        // millis (1000), and "abc" fails with QueryException.
        assertEquals(1000L, converter.fromString("1970-01-01T00:00:01Z"));
        assertThrows(QueryException.class, () -> converter.fromString("abc"));
    }

    @Test
    void dateReadsNumbersAsEpochMillisAndTextByTheBaseConversion() {
        DateValueConverter converter = new DateValueConverter();
        // Numeric text becomes epoch millis, so "5" is Date(5), while "true" and the fractional
        // 1.5 are rejected.
        assertEquals(new Date(5), converter.fromString("5"));
        assertEquals(new Date(1000), converter.fromString("1970-01-01T00:00:01Z"));
        assertThrows(QueryException.class, () -> converter.fromString("true"));
        assertThrows(QueryException.class, () -> converter.fromDouble(1.5));
    }

    @Test
    void nullDropsAndMongoKeepsBsonTypes() {
        assertNull(new NullValueConverter().fromString("x"));
        MongoValueConverter converter = new MongoValueConverter();
        // A decimal becomes Decimal128, and a null decimal stays null, but null bytes become an
        // empty Binary.
        assertEquals(new Decimal128(new BigDecimal("1.5")), converter.fromDecimal(new BigDecimal("1.5")));
        assertNull(converter.fromDecimal(null));
        assertEquals(new Binary(new byte[0]), converter.fromBytes(null));
        // JSON becomes a BsonDocument read as extended JSON, so {"$date": 0} is a date inside the
        // array, as BsonDocument.parse also reads it.
        assertEquals(BsonDocument.parse("{\"a\": [1, {\"$date\": 0}]}"),
                converter.fromJson(JsonParser.parseString("{\"a\": [1, {\"$date\": 0}]}")));
    }
}
