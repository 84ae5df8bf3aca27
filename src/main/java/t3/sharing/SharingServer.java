package t3.sharing;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import t3.sharing.events.SharingEventHandler;

/**
 * The sharing server as the signed-in user sees it. Shared items travel as the JSON that
 * SharedItem writes and reads.
 */
public interface SharingServer {
    /** The handler gets the user's events, starting with a sync request. */
    void addEventHandler(SharingEventHandler handler);

    List<Invitation> getFolderInvitations();

    /** Null when there is no such pending invitation. */
    Invitation getFolderInvitation(String invitationId);

    /** Joins the folder; the invitation is then deleted. */
    void acceptFolderInvitation(String invitationId);

    void declineFolderInvitation(String invitationId);

    List<Invitation> getQuickShares();

    /** Null when there is no such pending Quick Share. */
    Invitation getQuickShare(String id);

    /** The joined shared folders by name, each with its items. */
    Map<String, List<JsonObject>> getSharedFolders();
}
