package t3.sharing.events;

import org.bson.types.ObjectId;

/**
 * A folder invitation to the user was made (NEW) or is gone (DELETED).
 */
public record FolderInvitationEvent(SharingEventType getEventType, String getInvitationId, ObjectId getObjectId) {
}
