package t3.sharing.events;

/**
 * What happened to an invitation or a Quick Share.
 */
public enum SharingEventType {
    NEW,
    DELETED,
    EXPIRED
}
