package t3.utils.settings;

/**
 * Settings are Java system properties, given as -Dkey=value.
 */
public final class Settings {
    private Settings() {
    }

    /**
     * Gives null for a null key or an unset property.
     */
    public static String get(String key) {
        return key == null ? null : System.getProperty(key);
    }

    public static String get(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }
}
