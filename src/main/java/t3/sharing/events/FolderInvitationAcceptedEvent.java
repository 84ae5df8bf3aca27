package t3.sharing.events;

/**
 * Someone accepted the user's invitation to a shared folder.
 */
public class FolderInvitationAcceptedEvent {
    private final SharingUser acceptedBy;
    private final String folderName;

    public FolderInvitationAcceptedEvent(final SharingUser acceptedBy, final String folderName) {
        this.acceptedBy = acceptedBy;
        this.folderName = folderName;
    }

    public SharingUser getAcceptedBy() {
        return this.acceptedBy;
    }

    public String getFolderName() {
        return this.folderName;
    }
}
