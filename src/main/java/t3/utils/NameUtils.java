package t3.utils;

import java.util.List;

/**
 * Naming helpers.
 */
public final class NameUtils {
    private NameUtils() {
    }

    /**
     * "name (copy)", else "name (copy 2)", "name (copy 3)"... whichever is first not taken.
     */
    public static String uniqueCopyName(final String name, final List<String> takenNames) {
        String copyName = name + " (copy)";
        for (int i = 2; takenNames.contains(copyName); i++) {
            copyName = name + " (copy " + i + ")";
        }
        return copyName;
    }
}
