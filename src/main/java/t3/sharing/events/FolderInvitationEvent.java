package t3.sharing.events;

import org.bson.types.ObjectId;

/**
 * A folder invitation to the user was made (NEW) or is gone (DELETED).
 */
public class FolderInvitationEvent {
    private final SharingEventType eventType;
    private final String invitationId;
    private final ObjectId objectId;

    public FolderInvitationEvent(final SharingEventType eventType, final String invitationId, final ObjectId objectId) {
        this.eventType = eventType;
        this.invitationId = invitationId;
        this.objectId = objectId;
    }

    public SharingEventType getEventType() {
        return this.eventType;
    }

    public String getInvitationId() {
        return this.invitationId;
    }

    public ObjectId getObjectId() {
        return this.objectId;
    }
}
