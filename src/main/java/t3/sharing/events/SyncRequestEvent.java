package t3.sharing.events;

/**
 * The server asks the client to fetch everything pending again.
 */
public record SyncRequestEvent() {
}
