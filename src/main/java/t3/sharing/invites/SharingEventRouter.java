/*
 * Turns sharing events from the server into SharingManager calls and user notifications. A sync
 * request re-fetches both invitations and Quick Shares. NEW and DELETED events fetch or remove a
 * single invitation or Quick Share. Acceptance and Quick Share expiry only show an info
 * notification posted through UiThread.asyncExec. Other event types are ignored.
 */
package t3.sharing.invites;

import t3.sharing.events.FolderInvitationAcceptedEvent;
import t3.sharing.events.FolderInvitationEvent;
import t3.sharing.events.QuickShareAcceptedEvent;
import t3.sharing.events.QuickShareEvent;
import t3.sharing.events.SharingEventHandler;
import t3.sharing.events.SyncRequestEvent;
import t3.utils.gui.dialogs.notifications.Notification;
import t3.utils.gui.dialogs.notifications.NotificationCenter;
import t3.utils.gui.dialogs.notifications.NotificationLevel;
import t3.utils.swt.UiThread;

class SharingEventRouter implements SharingEventHandler {
    final SharingManager sharingManager;

    SharingEventRouter(final SharingManager sharingManager) {
        this.sharingManager = sharingManager;
    }

    @Override
    public void onSyncRequested(final SyncRequestEvent e) {
        // Both lists are re-fetched, since a sync request names no single item.
        this.sharingManager.retrieveInvitationsAndNotify();
        this.sharingManager.retrieveQuickSharesAndNotify();
    }

    @Override
    public void onFolderInvitation(final FolderInvitationEvent e) {
        switch (e.getEventType()) {
            case NEW: {
                // NEW looks the invitation up by invitation id, while DELETED removes it by object
                // id.
                this.sharingManager.retrieveInvitationAndNotify(e.getInvitationId());
                break;
            }
            case DELETED: {
                this.sharingManager.deleteFolderInvitation(e.getObjectId());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFolderInvitationAccepted(final FolderInvitationAcceptedEvent e) {
        // The accepting user's display name and the folder name are built into the message.
        UiThread.asyncExec(() -> NotificationCenter.INSTANCE.show(new Notification(NotificationLevel.INFO, "Folder invitation accepted", e.getAcceptedBy().getDisplayName() + " accepted the folder invitation to the shared folder \"" + e.getFolderName() + "\".")));
    }

    @Override
    public void onQuickShare(final QuickShareEvent e) {
        switch (e.getEventType()) {
            case NEW: {
                this.sharingManager.retrieveQuickSharePreviewAndNotify(e.getId());
                break;
            }
            case DELETED: {
                this.sharingManager.deleteQuickShareContainer(e.getObjectId());
                break;
            }
            case EXPIRED: {
                // Only Quick Shares get an expiry notification; folder invitations have no EXPIRED
                // case and fall to default.
                UiThread.asyncExec(() -> NotificationCenter.INSTANCE.show(new Notification(NotificationLevel.INFO, "Quick Share expired", "The Quick Share request from " + e.getSender().getDisplayName() + " for resource \"" + e.getResourceName() + "\" expired.")));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onQuickShareAccepted(final QuickShareAcceptedEvent e) {
        // Tells the sender which recipient accepted and for which resource.
        UiThread.asyncExec(() -> NotificationCenter.INSTANCE.show(new Notification(NotificationLevel.INFO, "Quick Share accepted", e.getRecipient().getDisplayName() + " accepted the Quick Share request for the resource \"" + e.getResourceName() + "\".")));
    }
}
