package t3.sharing.events;

import org.bson.types.ObjectId;

/**
 * A Quick Share sent to the user was made (NEW), is gone (DELETED) or ran out of time (EXPIRED).
 */
public record QuickShareEvent(SharingEventType getEventType, String getId, ObjectId getObjectId, SharingUser getSender, String getResourceName) {
}
