package t3.sharing.events;

/**
 * A user of the sharing server.
 */
public record SharingUser(String getDisplayName) {
}
