package t3.sharing.events;

import org.bson.types.ObjectId;

/**
 * A Quick Share sent to the user was made (NEW), is gone (DELETED) or ran out of time (EXPIRED).
 */
public class QuickShareEvent {
    private final SharingEventType eventType;
    private final String id;
    private final ObjectId objectId;
    private final SharingUser sender;
    private final String resourceName;

    public QuickShareEvent(final SharingEventType eventType, final String id, final ObjectId objectId, final SharingUser sender, final String resourceName) {
        this.eventType = eventType;
        this.id = id;
        this.objectId = objectId;
        this.sender = sender;
        this.resourceName = resourceName;
    }

    public SharingEventType getEventType() {
        return this.eventType;
    }

    public String getId() {
        return this.id;
    }

    public ObjectId getObjectId() {
        return this.objectId;
    }

    public SharingUser getSender() {
        return this.sender;
    }

    public String getResourceName() {
        return this.resourceName;
    }
}
