/*
 * Reads a cell's value as text and parses it as a UTC time of the form yyyy-MM-dd HH:mm:ss.SSS. It
 * returns the matching Instant, or empty when the value is null or doesn't parse.
 */
package t3.sqlnosql.driver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Optional;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import t3.sqlnosql.model.Cell;

class OracleTimestampParser implements TimestampExtractor {

    /**
     * Matches text containing exactly one '.', followed only by digits up to the end, and captures
     * those digits.
     */
    private Pattern pattern = Pattern.compile("^[^.]+[.]([0-9]*)$");

    @Override
    public Optional extract(Cell cell) {
        Object timestamp_obj = cell.getValue();
        if (timestamp_obj == null) {
            return Optional.empty();
        }
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        dt.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            String timestamp = timestamp_obj.toString();
            // pad or cut the fraction to exactly three digits
            Matcher matcher = pattern.matcher(timestamp);
            if(matcher.find()) {
                int subsecondLen = matcher.group(1).length();
                if(subsecondLen < 3){
                    // A fraction of .5 becomes .500 and .123456 is cut to .123, so digits past
                    // milliseconds are dropped, not rounded.
                    timestamp = timestamp + StringUtils.repeat("0", 3-subsecondLen);
                }
                else if(subsecondLen > 3){
                    timestamp = timestamp.substring(0, timestamp.length() - subsecondLen + 3);
                }
            }
            Date date = dt.parse(timestamp);
            Instant instant = date.toInstant();
            return Optional.of(instant);
        } catch (ParseException e) {
            return Optional.empty();
        }
    }
}
