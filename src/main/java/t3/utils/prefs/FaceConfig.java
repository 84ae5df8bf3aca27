package t3.utils.prefs;

/**
 * Font face that documents are shown in.
 */
public class FaceConfig {
    public final String fontName;
    public final int fontHeight;

    public FaceConfig(String fontName, int fontHeight) {
        this.fontName = fontName;
        this.fontHeight = fontHeight;
    }
}
