/*
 * Holds the user's pending folder invitations and Quick Shares, filled from the SharingServer
 * through the SharingEventRouter that setServer registers. Folder invitation changes run the
 * registered listeners; Quick Share changes run none. Notifications are posted to the UI thread.
 * setServer has to come before any call that reaches the server, because the server field starts
 * null.
 */
package t3.sharing.invites;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bson.types.ObjectId;

import t3.sharing.Invitation;
import t3.sharing.ResourceIdentity;
import t3.sharing.SharingServer;
import t3.sharing.gui.resources.ResourceFolder;
import t3.sharing.gui.resources.ResourceNode;
import t3.utils.TextUtils;
import t3.utils.gui.dialogs.notifications.Notification;
import t3.utils.gui.dialogs.notifications.NotificationCenter;
import t3.utils.gui.dialogs.notifications.NotificationLevel;
import t3.utils.swt.UiThread;

/**
 * The client side of sharing: keeps the user's pending folder invitations and Quick Shares in step
 * with the sharing server, and tells the user about them.
 */
public class SharingManager {
    public static final SharingManager INSTANCE = new SharingManager();
    /**
     * Copy-on-write lists let events add or remove entries while another thread iterates or copies
     * them.
     */
    private final List<Invitation> invitations = new CopyOnWriteArrayList<>();
    private final List<Invitation> quickShares = new CopyOnWriteArrayList<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private SharingServer server;

    private SharingManager() {
    }

    /**
     * Connects to the server and routes its events here.
     */
    public void setServer(final SharingServer server) {
        this.server = server;
        // The server is stored before the handler is added, so events that arrive at once can
        // reach it.
        server.addEventHandler(new SharingEventRouter(this));
    }

    public List<Invitation> getInvitations() {
        // A snapshot the caller cannot change.
        return List.copyOf(this.invitations);
    }

    /**
     * The listener runs, on any thread, whenever the pending invitations change.
     */
    public void addInvitationListener(final Runnable listener) {
        // Listeners run synchronously on the thread that made the change.
        this.listeners.add(listener);
    }

    public void removeInvitationListener(final Runnable listener) {
        this.listeners.remove(listener);
    }

    /**
     * The joined shared folders, each item with the resource its content describes.
     */
    public List<ResourceFolder> getSharedFolders() {
        // Each folder name becomes a ResourceFolder. Each item's JSON is read into a SharedItem,
        // and its "content" field is Base64-decoded as UTF-8 and parsed by the item's resource
        // type. Each ResourceNode adds itself to the folder.
        return this.server.getSharedFolders().entrySet().stream().map(e -> {
            final ResourceFolder folder = new ResourceFolder(e.getKey());
            e.getValue().forEach(json -> {
                final SharedItem item = SharedItem.fromJson(new SharedItem(), json);
                final String content = new String(Base64.getDecoder().decode(json.get("content").getAsString()), StandardCharsets.UTF_8);
                final ResourceIdentity resource = item.getResourceType().readContent(content);
                new ResourceNode(item, resource, folder);
            });
            return folder;
        }).toList();
    }

    void retrieveInvitationsAndNotify() {
        this.retrieveAll(this.invitations, this.server.getFolderInvitations(), "Shared folder invitations", "shared folder invitation");
    }

    void retrieveQuickSharesAndNotify() {
        this.retrieveAll(this.quickShares, this.server.getQuickShares(), "Quick Share", "Quick Share request");
    }

    /**
     * A null answer means no such invitation is pending, and then nothing is added or shown.
     */
    void retrieveInvitationAndNotify(final String invitationId) {
        final Invitation invitation = this.server.getFolderInvitation(invitationId);
        if (invitation != null) {
            this.invitations.add(invitation);
            this.fireChanged();
            this.show("Shared folder invitation", invitation.from().getDisplayName() + " invited you to join the shared folder \"" + invitation.name() + "\".");
        }
    }

    /**
     * Unlike a folder invitation, a new Quick Share runs no listeners.
     */
    void retrieveQuickSharePreviewAndNotify(final String id) {
        final Invitation quickShare = this.server.getQuickShare(id);
        if (quickShare != null) {
            this.quickShares.add(quickShare);
            this.show("Quick Share", quickShare.from().getDisplayName() + " wants to share the resource \"" + quickShare.name() + "\" with you.");
        }
    }

    /**
     * Invitations are matched by object id, and listeners run only when something was actually
     * removed.
     */
    void deleteFolderInvitation(final ObjectId objectId) {
        if (this.invitations.removeIf(i -> i.objectId().equals(objectId))) {
            this.fireChanged();
        }
    }

    void deleteQuickShareContainer(final ObjectId objectId) {
        this.quickShares.removeIf(i -> i.objectId().equals(objectId));
    }

    /**
     * Joins every invited folder; the server then deletes the invitations.
     */
    void acceptAllSharedFolderInvitations() {
        // The local list is not changed here; the loop walks a snapshot, so removals made
        // meanwhile do not disturb it.
        this.invitations.forEach(i -> this.server.acceptFolderInvitation(i.id()));
    }

    void declineAllSharedFolderInvitations() {
        this.invitations.forEach(i -> this.server.declineFolderInvitation(i.id()));
    }

    /**
     * Replaces the list wholesale and runs listeners even when it ends up empty. The notification
     * appears only for a non-empty list, for example "You have 3 pending " followed by the noun
     * pluralized by TextUtils for 3.
     */
    private void retrieveAll(final List<Invitation> list, final List<Invitation> current, final String title, final String noun) {
        list.clear();
        list.addAll(current);
        this.fireChanged();
        if (!current.isEmpty()) {
            this.show(title, "You have " + current.size() + " pending " + TextUtils.pluralize(noun, current.size()) + ".");
        }
    }

    private void fireChanged() {
        this.listeners.forEach(Runnable::run);
    }

    private void show(final String title, final String message) {
        // Posted with asyncExec so callers on any thread can notify.
        UiThread.asyncExec(() -> NotificationCenter.INSTANCE.show(new Notification(NotificationLevel.INFO, title, message)));
    }
}
