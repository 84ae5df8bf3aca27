/*
 * Produces BSON-ready values. Strings, booleans, dates, numbers and longs pass through unchanged,
 * while bytes, decimals and JSON are wrapped as Binary, Decimal128 and the result of
 * BsonConverter.toBson.
 */
package t3.sqlnosql;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.Date;

import org.bson.types.Binary;
import org.bson.types.Decimal128;

import t3.utils.bson.BsonConverter;

class MongoValueConverter extends ValueConverter {

    @Override
    public Object fromString(String value) {
        return value;
    }

    @Override
    public Object fromBoolean(Boolean value) {
        return value;
    }

    @Override
    public Object fromBytes(byte[] value) {
        // Null bytes become an empty Binary rather than null, whereas null decimals and JSON stay
        // null.
        return value != null ? new Binary(value) : new Binary(new byte[0]);
    }

    @Override
    public Object fromDate(Date value) {
        return value;
    }

    @Override
    public Object fromDouble(Double value) {
        return value;
    }

    @Override
    public Object fromInteger(Integer value) {
        return value;
    }

    @Override
    public Object fromJson(JsonElement value) {
        // Null is returned before BsonConverter is reached.
        if (value == null) return null;
        return BsonConverter.toBson(value);
    }

    @Override
    public Object fromLong(Long value) {
        return value;
    }

    @Override
    public Object fromDecimal(BigDecimal value) {
        return value != null ? new Decimal128(value) : null;
    }
}
