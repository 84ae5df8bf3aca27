package t3.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Small text helpers.
 */
public final class TextUtils {
    private TextUtils() {
    }

    /**
     * Appends "s" to the word unless the count is exactly one.
     */
    public static String pluralize(final String word, final int count) {
        return (count == 1) ? word : word + "s";
    }

    /**
     * URL-encodes the text as UTF-8; null stays null.
     */
    public static String encode(final String text) {
        return (text == null) ? null : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
