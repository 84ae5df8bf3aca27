package t3.utils.settings;

/**
 * How a window shows values: one-line JSON longer than maxLineLength is cut short.
 */
public class DisplaySettings {
    public int maxLineLength = 1000;
}
