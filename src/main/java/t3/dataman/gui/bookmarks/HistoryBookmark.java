package t3.dataman.gui.bookmarks;

import com.google.gson.Gson;

import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceType;

/**
 * A bookmarked history item: its name, the type of history item it marks, and the user's notes.
 * Its content is its JSON.
 */
public class HistoryBookmark implements ResourceIdentity {
    private final String id;
    private final String name;
    private final String historyItemType;
    private final String notes;
    private final String lastModified;

    public HistoryBookmark(final String id, final String name, final String historyItemType, final String notes, final String lastModified) {
        this.id = id;
        this.name = name;
        this.historyItemType = historyItemType;
        this.notes = notes;
        this.lastModified = lastModified;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ResourceType getType() {
        return ResourceType.BOOKMARK;
    }

    @Override
    public String getContent() {
        return new Gson().toJson(this);
    }

    @Override
    public String getLastModified() {
        return this.lastModified;
    }

    /** The name of a HistoryItemKind. */
    public String getHistoryItemType() {
        return this.historyItemType;
    }

    public String getNotes() {
        return this.notes;
    }
}
