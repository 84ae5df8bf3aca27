package t3.sharing.invites;

/**
 * What to do with an incoming resource whose name is taken in the target folder, with its text
 * for one resource, for several, and for a folder.
 */
public enum ConflictChoice {
    KEEP_EXISTING("Keep the existing resource", "Keep the existing resources", "Keep the existing folder"),
    OVERWRITE_ALL("Replace it with your version", "Overwrite all", "Merge your version into the existing folder"),
    SAVE_AS_COPIES("Save your version as a copy", "Save as copies", "Save your folder as a copy"),
    CANCEL("Cancel", "Cancel", "Cancel");

    private final String textToDisplay;
    private final String textToDisplayMultiple;
    private final String textToDisplayFolder;

    ConflictChoice(final String textToDisplay, final String textToDisplayMultiple, final String textToDisplayFolder) {
        this.textToDisplay = textToDisplay;
        this.textToDisplayMultiple = textToDisplayMultiple;
        this.textToDisplayFolder = textToDisplayFolder;
    }

    public String getTextToDisplay() {
        return this.textToDisplay;
    }

    public String getTextToDisplayMultiple() {
        return this.textToDisplayMultiple;
    }

    public String getTextToDisplayFolder() {
        return this.textToDisplayFolder;
    }
}
