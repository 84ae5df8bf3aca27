/*
 * Tests SharingManager, a singleton fed by an in-memory sharing server acting for user "Me". It
 * covers how server events change the manager's invitation list and raise notifications, and the
 * invites dialog's accept-all and decline-all buttons. It also covers a SharedItem's JSON round
 * trip through the server and how its content hash is derived. notifications() runs pending UI
 * work, then collects and disposes notification shells, so each call returns only messages raised
 * since the previous call. Because INSTANCE is shared across tests, tests that use a server
 * install a fresh one through setServer.
 */
package t3.sharing.invites;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

import t3.sharing.Invitation;
import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceMetadata;
import t3.sharing.ResourceScope;
import t3.sharing.ResourceType;
import t3.sharing.events.SharingUser;
import t3.sharing.server.InMemorySharingServer;
import t3.utils.gui.dialogs.notifications.NotificationCenter;

class SharingManagerTest {
    static final SharingUser ME = new SharingUser("Me");
    static final SharingUser ANN = new SharingUser("Ann");

    static InMemorySharingServer connect() {
        final InMemorySharingServer server = new InMemorySharingServer(ME);
        // From here on, the manager's invitations and notifications come from this server.
        SharingManager.INSTANCE.setServer(server);
        return server;
    }

    /** Runs pending UI work, then closes the notifications and gives their messages. */
    static Set<String> notifications() {
        // readAndDispatch returns false once the event queue is empty, so this loop with an empty
        // body drains all pending work.
        while (Display.getDefault().readAndDispatch()) {
        }
        final List<String> messages = new ArrayList<>();
        for (final Shell shell : Display.getDefault().getShells()) {
            // Notification shells are recognised by their data being NotificationCenter.INSTANCE,
            // and their second child holds the message label. Disposing them keeps the next call
            // from reporting them again.
            if (shell.getData() == NotificationCenter.INSTANCE) {
                messages.add(((Label)shell.getChildren()[1]).getText());
                shell.dispose();
            }
        }
        // A set, because the order of notification shells is not relied on.
        return Set.copyOf(messages);
    }

    private static List<String> names() {
        return SharingManager.INSTANCE.getInvitations().stream().map(Invitation::name).toList();
    }

    @Test
    void serverEventsUpdateInvitationsAndNotify() {
        // Clears notifications left over from earlier tests.
        notifications();
        final InMemorySharingServer server = new InMemorySharingServer(ME);
        server.inviteToFolder(ANN, ME, "Team", List.of());
        server.quickShare(ANN, ME, "Orders");
        SharingManager.INSTANCE.setServer(server);
        // Invitations that already exist when the server is set are reported as summary counts,
        // one per kind, not as individual messages.
        assertEquals(Set.of("You have 1 pending shared folder invitation.", "You have 1 pending Quick Share request."), notifications());

        final String id = server.inviteToFolder(ANN, ME, "Reports", List.of());
        // A new invitation is appended after the existing one, and declining it removes it again.
        assertEquals(List.of("Team", "Reports"), names());
        server.decline(ME, id);
        assertEquals(List.of("Team"), names());

        // Ann accepting invitations sent by Me gives acceptance messages, and an expired Quick
        // Share to Me gives both its request and expiry messages. The declined "Reports"
        // invitation still appears, since no notifications were read after it arrived.
        server.accept(ANN, server.inviteToFolder(ME, ANN, "Mine", List.of()));
        server.accept(ANN, server.quickShare(ME, ANN, "Sales"));
        server.expire(server.quickShare(ANN, ME, "Stock"));
        assertEquals(Set.of("Ann invited you to join the shared folder \"Reports\".",
                "Ann accepted the folder invitation to the shared folder \"Mine\".",
                "Ann accepted the Quick Share request for the resource \"Sales\".",
                "Ann wants to share the resource \"Stock\" with you.",
                "The Quick Share request from Ann for resource \"Stock\" expired."), notifications());
    }

    @Test
    void acceptAllJoinsAndDeclineAllDrops() {
        final InMemorySharingServer server = connect();
        server.inviteToFolder(ANN, ME, "Team", List.of());
        server.inviteToFolder(ANN, ME, "Reports", List.of());
        final ShareInvitesDialog dialog = new ShareInvitesDialog(null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        final Composite area = (Composite)((Composite)dialog.getShell().getChildren()[0]).getChildren()[0];
        // In the dialog area, child 1 is the toolbar and child 2 a composite whose first child is
        // the invitation list.
        final ToolBar toolbar = (ToolBar)area.getChildren()[1];
        final org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List)((Composite)area.getChildren()[2]).getChildren()[0];
        assertArrayEquals(new String[] {"Team  (from Ann)", "Reports  (from Ann)"}, list.getItems());
        // Toolbar item 0 accepts every listed invitation: both folders are joined and the list
        // empties.
        toolbar.getItem(0).notifyListeners(SWT.Selection, new Event());
        notifications();
        assertEquals("[Team, Reports]", server.getSharedFolders().keySet().toString());
        assertEquals(0, list.getItemCount());

        server.inviteToFolder(ANN, ME, "Sales", List.of());
        // Toolbar item 1 declines the new "Sales" invitation, so no invitations remain and still
        // only 2 folders are shared.
        toolbar.getItem(1).notifyListeners(SWT.Selection, new Event());
        notifications();
        assertEquals(List.of(), server.getFolderInvitations());
        assertEquals(2, server.getSharedFolders().size());
        assertEquals(0, list.getItemCount());
        dialog.close();
    }

    /**
     * Component names mirror getter names, so the record's accessors implement ResourceIdentity.
     */
    record Resource(String getName, ResourceType getType, String getContent) implements ResourceIdentity {
    }

    static SharedItem item(final String name, final String content) {
        final SharedItem item = new SharedItem();
        // Metadata with two random id strings and SHARED scope.
        item.setMetadata(new ResourceMetadata(UUID.randomUUID().toString(), UUID.randomUUID().toString(), ResourceScope.SHARED, null));
        item.setDetails(new Resource(name, ResourceType.SQL_CONNECTION, content));
        return item;
    }

    @Test
    void sharedItemJsonThroughTheServerKeepsTheItem() {
        final InMemorySharingServer server = connect();
        final SharedItem sent = item("Orders", "host=a");
        server.accept(ME, server.inviteToFolder(ANN, ME, "Team", List.of(sent.toJson())));
        // The item's JSON, stored in the joined folder "Team", is read back into a new SharedItem.
        final SharedItem read = SharedItem.fromJson(new SharedItem(), server.getSharedFolders().get("Team").get(0));
        assertNotNull(read.getCreatedTime());
        assertEquals("Orders", read.getName());
        assertEquals(ResourceType.SQL_CONNECTION, read.getResourceType());
        // Metadata survives unchanged, compared through its JSON string, while the read item gets
        // a created time and no content hash.
        assertEquals(sent.getMetadata().toJsonString(), read.getMetadata().toJsonString());
        assertNull(read.getContentHash());
    }

    @Test
    void contentHashFollowsDetails() {
        // The hash ignores the name and changes with the content string: "A" and "B" with equal
        // content match, while "host=a" and "host=b" differ.
        assertEquals(item("A", "host=a").getContentHash(), item("B", "host=a").getContentHash());
        assertNotEquals(item("A", "host=a").getContentHash(), item("A", "host=b").getContentHash());
    }
}
