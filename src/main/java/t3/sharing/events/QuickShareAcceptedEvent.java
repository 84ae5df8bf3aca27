package t3.sharing.events;

/**
 * The recipient accepted a Quick Share the user sent.
 */
public class QuickShareAcceptedEvent {
    private final SharingUser recipient;
    private final String resourceName;

    public QuickShareAcceptedEvent(final SharingUser recipient, final String resourceName) {
        this.recipient = recipient;
        this.resourceName = resourceName;
    }

    public SharingUser getRecipient() {
        return this.recipient;
    }

    public String getResourceName() {
        return this.resourceName;
    }
}
