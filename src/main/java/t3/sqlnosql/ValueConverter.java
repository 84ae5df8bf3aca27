package t3.sqlnosql;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.Date;

/**
 * Base of the converters. A value type that a converter does not take throws QueryException, which
 * makes the row invalid.
 */
abstract class ValueConverter {

    /**
     * The base conversion: the text is read as the narrowest of long, double, true/false and an
     * ISO-8601 instant and handed to the matching method. Other text throws QueryException.
     */
    public Object fromString(String value) {
        if (value == null) {
            throw new QueryException();
        }
        try {
            return fromLong(Long.parseLong(value));
        } catch (NumberFormatException e) {
            // not a long
        }
        try {
            return fromDouble(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            // not a double
        }
        if (value.equals("true") || value.equals("false")) {
            return fromBoolean(Boolean.parseBoolean(value));
        }
        try {
            return fromDate(Date.from(Instant.parse(value)));
        } catch (RuntimeException e) {
            throw new QueryException();
        }
    }

    public Object fromBoolean(Boolean value) {
        throw new QueryException();
    }

    public Object fromBytes(byte[] value) {
        throw new QueryException();
    }

    public Object fromDate(Date value) {
        throw new QueryException();
    }

    public Object fromDouble(Double value) {
        throw new QueryException();
    }

    public Object fromInteger(Integer value) {
        throw new QueryException();
    }

    public Object fromJson(JsonElement value) {
        throw new QueryException();
    }

    public Object fromLong(Long value) {
        throw new QueryException();
    }

    public Object fromDecimal(BigDecimal value) {
        throw new QueryException();
    }
}
