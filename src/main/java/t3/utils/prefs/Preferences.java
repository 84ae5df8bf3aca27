package t3.utils.prefs;

/**
 * The user's preferences for showing documents.
 */
public class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    private final FaceConfig faceConfig = new FaceConfig("Monospace", 10);

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    /**
     * Width in pixels that a documents view asks for.
     */
    public int getDefaultWidth() {
        return 400;
    }
}
