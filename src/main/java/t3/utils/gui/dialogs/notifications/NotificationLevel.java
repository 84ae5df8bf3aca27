package t3.utils.gui.dialogs.notifications;

import org.eclipse.swt.SWT;

/**
 * How important a notification is; each level shows its SWT system icon.
 */
public enum NotificationLevel {
    INFO(SWT.ICON_INFORMATION);

    final int systemImage;

    NotificationLevel(final int systemImage) {
        this.systemImage = systemImage;
    }
}
