package t3.sharing.events;

/**
 * Receives the events the sharing server sends to the signed-in user.
 */
public interface SharingEventHandler {
    void onSyncRequested(SyncRequestEvent e);

    void onFolderInvitation(FolderInvitationEvent e);

    void onFolderInvitationAccepted(FolderInvitationAcceptedEvent e);

    void onQuickShare(QuickShareEvent e);

    void onQuickShareAccepted(QuickShareAcceptedEvent e);
}
