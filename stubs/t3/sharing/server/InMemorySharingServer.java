package t3.sharing.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bson.types.ObjectId;

import t3.sharing.Invitation;
import t3.sharing.SharingServer;
import t3.sharing.events.FolderInvitationAcceptedEvent;
import t3.sharing.events.FolderInvitationEvent;
import t3.sharing.events.QuickShareAcceptedEvent;
import t3.sharing.events.QuickShareEvent;
import t3.sharing.events.SharingEventHandler;
import t3.sharing.events.SharingEventType;
import t3.sharing.events.SharingUser;
import t3.sharing.events.SyncRequestEvent;

/**
 * Stand-in for the sharing server, which cannot be had here: keeps folder invitations, Quick
 * Shares and joined folders in memory, and sends the signed-in user's handlers the events that
 * concern that user whenever its state changes. Other users act through the public methods.
 */
public class InMemorySharingServer implements SharingServer {
    private final SharingUser user;
    private final List<SharingEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> folders = new LinkedHashMap<>();

    /** A pending folder invitation with the folder's items, or a Quick Share (no items). */
    private record Share(Invitation invitation, SharingUser to, List<JsonObject> items) {
    }

    public InMemorySharingServer(final SharingUser user) {
        this.user = user;
    }

    /**
     * A server for the user holding the folder invitations of a JSON file: an array of {"from",
     * "folder", "items"}, the items as SharedItem writes them.
     */
    public static InMemorySharingServer load(final SharingUser user, final Path file) {
        final InMemorySharingServer server = new InMemorySharingServer(user);
        try {
            for (final JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                final JsonObject invitation = e.getAsJsonObject();
                final List<JsonObject> items = new ArrayList<>();
                invitation.getAsJsonArray("items").forEach(item -> items.add(item.getAsJsonObject()));
                server.inviteToFolder(new SharingUser(invitation.get("from").getAsString()), user, invitation.get("folder").getAsString(), items);
            }
        }
        catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    @Override
    public void addEventHandler(final SharingEventHandler handler) {
        this.handlers.add(handler);
        handler.onSyncRequested(new SyncRequestEvent());
    }

    /**
     * Invites to a folder of items (JSON as SharedItem writes it), giving each item its id.
     * Returns the invitation id.
     */
    public String inviteToFolder(final SharingUser from, final SharingUser to, final String folderName, final List<JsonObject> items) {
        return this.add(from, to, folderName, items.stream().map(item -> {
            final JsonObject stored = item.deepCopy();
            stored.addProperty("id", new ObjectId().toHexString());
            return stored;
        }).toList());
    }

    /** Returns the Quick Share's id. */
    public String quickShare(final SharingUser from, final SharingUser to, final String resourceName) {
        return this.add(from, to, resourceName, null);
    }

    private synchronized String add(final SharingUser from, final SharingUser to, final String name, final List<JsonObject> items) {
        final Share share = new Share(new Invitation(UUID.randomUUID().toString(), new ObjectId(), name, from), to, items);
        this.shares.put(share.invitation().id(), share);
        this.send(share, SharingEventType.NEW);
        return share.invitation().id();
    }

    /**
     * The recipient accepts: a folder joins theirs, and the sender is told.
     */
    public synchronized void accept(final SharingUser by, final String id) {
        final Share share = this.remove(by, id);
        if (share == null) {
            return;
        }
        final Invitation i = share.invitation();
        if (share.items() != null && by.equals(this.user)) {
            this.folders.put(i.name(), share.items());
        }
        if (i.from().equals(this.user)) {
            this.handlers.forEach(h -> {
                if (share.items() != null) {
                    h.onFolderInvitationAccepted(new FolderInvitationAcceptedEvent(by, i.name()));
                }
                else {
                    h.onQuickShareAccepted(new QuickShareAcceptedEvent(by, i.name()));
                }
            });
        }
    }

    public synchronized void decline(final SharingUser by, final String id) {
        this.remove(by, id);
    }

    public synchronized void expire(final String quickShareId) {
        final Share share = this.shares.remove(quickShareId);
        if (share != null) {
            this.send(share, SharingEventType.EXPIRED);
        }
    }

    /** Removes a share addressed to that user; its recipient is told. */
    private Share remove(final SharingUser by, final String id) {
        final Share share = this.shares.get(id);
        if (share == null || !share.to().equals(by)) {
            return null;
        }
        this.shares.remove(id);
        this.send(share, SharingEventType.DELETED);
        return share;
    }

    /** Tells the recipient, when it is this server's user, what happened to the share. */
    private void send(final Share share, final SharingEventType type) {
        final Invitation i = share.invitation();
        if (share.to().equals(this.user)) {
            this.handlers.forEach(h -> {
                if (share.items() != null) {
                    h.onFolderInvitation(new FolderInvitationEvent(type, i.id(), i.objectId()));
                }
                else {
                    h.onQuickShare(new QuickShareEvent(type, i.id(), i.objectId(), i.from(), i.name()));
                }
            });
        }
    }

    @Override
    public List<Invitation> getFolderInvitations() {
        return this.pending(true);
    }

    @Override
    public Invitation getFolderInvitation(final String invitationId) {
        return this.find(true, invitationId);
    }

    @Override
    public void acceptFolderInvitation(final String invitationId) {
        this.accept(this.user, invitationId);
    }

    @Override
    public void declineFolderInvitation(final String invitationId) {
        this.decline(this.user, invitationId);
    }

    @Override
    public List<Invitation> getQuickShares() {
        return this.pending(false);
    }

    @Override
    public Invitation getQuickShare(final String id) {
        return this.find(false, id);
    }

    private synchronized List<Invitation> pending(final boolean folder) {
        return this.shares.values().stream().filter(s -> (s.items() != null) == folder && s.to().equals(this.user)).map(Share::invitation).toList();
    }

    private Invitation find(final boolean folder, final String id) {
        return this.pending(folder).stream().filter(i -> i.id().equals(id)).findFirst().orElse(null);
    }

    @Override
    public synchronized Map<String, List<JsonObject>> getSharedFolders() {
        return new LinkedHashMap<>(this.folders);
    }
}
