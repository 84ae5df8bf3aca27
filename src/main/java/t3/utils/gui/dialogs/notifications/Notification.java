package t3.utils.gui.dialogs.notifications;

/**
 * A message for the user, with a title and a level.
 */
public record Notification(NotificationLevel level, String title, String message) {
}
