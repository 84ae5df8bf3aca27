package t3.sharing.events;

/**
 * Someone accepted the user's invitation to a shared folder.
 */
public record FolderInvitationAcceptedEvent(SharingUser getAcceptedBy, String getFolderName) {
}
