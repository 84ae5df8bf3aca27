/*
 * Turns integer and long inputs into a Date by treating them as milliseconds since the epoch and
 * returning it through fromDate; strings go to the base converter.
 */
package t3.sqlnosql;

import java.util.Date;

class DateValueConverter extends ValueConverter {

    @Override
    public Object fromDate(Date value) {
        return value;
    }

    @Override
    public Object fromInteger(Integer value) {
        return fromDate(new Date(value));
    }

    @Override
    public Object fromLong(Long value) {
        return fromDate(new Date(value));
    }

    @Override
    public Object fromString(String value) {
        return super.fromString(value);
    }
}
