package t3.sharing.events;

/**
 * The recipient accepted a Quick Share the user sent.
 */
public record QuickShareAcceptedEvent(SharingUser getRecipient, String getResourceName) {
}
