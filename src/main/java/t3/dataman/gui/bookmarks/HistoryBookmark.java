package t3.dataman.gui.bookmarks;

import com.google.gson.Gson;

import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceType;

/**
 * A bookmarked history item: its name, the type of history item it marks (a HistoryItemKind name)
 * and the user's notes. Its content is its JSON.
 */
public record HistoryBookmark(String getId, String getName, String getHistoryItemType, String getNotes, String getLastModified) implements ResourceIdentity {
    @Override
    public ResourceType getType() {
        return ResourceType.BOOKMARK;
    }

    @Override
    public String getContent() {
        return new Gson().toJson(this);
    }
}
