/*
 * Maps values of many types to a Boolean by truthiness: each typed conversion reduces its input to
 * a Boolean and passes it to fromBoolean, which returns it unchanged, so every conversion here
 * ends in fromBoolean.
 */
package t3.sqlnosql;

import com.google.common.base.Strings;

import java.math.BigDecimal;

class BooleanValueConverter extends ValueConverter {

    @Override
    public Object fromBoolean(Boolean value) {
        return value;
    }

    @Override
    public Object fromDouble(Double value) {
        // Zero gives false, and so does -0.0 because it compares equal to 0d; null also gives
        // false.
        return fromBoolean(value != null && value != 0d);
    }

    @Override
    public Object fromInteger(Integer value) {
        return fromBoolean(value != null && value != 0);
    }

    @Override
    public Object fromLong(Long value) {
        return fromBoolean(value != null && value != 0L);
    }

    @Override
    public Object fromString(String value) {
        // Null, empty and whitespace-only strings give false; any other text, including "false" or
        // "0", gives true.
        return fromBoolean(!Strings.nullToEmpty(value).trim().isEmpty());
    }

    @Override
    public Object fromBytes(byte[] value) {
        return fromBoolean(value != null && value.length > 0);
    }

    @Override
    public Object fromDecimal(BigDecimal value) {
        return fromBoolean(value != null && value.signum() != 0);
    }
}
