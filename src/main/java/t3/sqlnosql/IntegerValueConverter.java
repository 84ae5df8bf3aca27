/*
 * Converts inputs to Integer where it can: numbers narrow through intValue, booleans become 1 or
 * 0, and null or empty strings become 0, but dates become Long milliseconds.
 */
package t3.sqlnosql;

import com.google.common.base.Strings;

import java.math.BigDecimal;
import java.util.Date;

class IntegerValueConverter extends ValueConverter {

    @Override
    public Object fromDate(Date value) {
        return value != null ? value.getTime() : 0L;
    }

    @Override
    public Object fromInteger(Integer value) {
        return value;
    }

    @Override
    public Object fromLong(Long value) {
        // intValue keeps only the low 32 bits, so 4294967297L becomes 1.
        return value.intValue();
    }

    @Override
    public Object fromBoolean(Boolean value) {
        return value != null && value ? 1 : 0;
    }

    @Override
    public Object fromDouble(Double value) {
        return value.intValue();
    }

    @Override
    public Object fromString(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // Text that is not a plain integer, such as "12.5" or "abc", falls back to the base
            // converter.
            return super.fromString(value);
        }
    }

    @Override
    public Object fromDecimal(BigDecimal value) {
        return value.intValue();
    }
}
