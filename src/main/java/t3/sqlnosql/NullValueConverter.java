/*
 * Replaces values with null. All nine conversions overridden here, for strings, booleans, bytes,
 * dates, doubles, integers, JSON, longs and decimals, return null whatever the argument, so no
 * value, not even a non-null one, comes out of these entry points.
 */
package t3.sqlnosql;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.Date;

class NullValueConverter extends ValueConverter {

    @Override
    public Object fromString(String value) {
        return null;
    }

    @Override
    public Object fromBoolean(Boolean value) {
        return null;
    }

    @Override
    public Object fromBytes(byte[] value) {
        return null;
    }

    @Override
    public Object fromDate(Date value) {
        return null;
    }

    @Override
    public Object fromDouble(Double value) {
        return null;
    }

    @Override
    public Object fromInteger(Integer value) {
        return null;
    }

    @Override
    public Object fromJson(JsonElement value) {
        return null;
    }

    @Override
    public Object fromLong(Long value) {
        return null;
    }

    @Override
    public Object fromDecimal(BigDecimal value) {
        return null;
    }
}
