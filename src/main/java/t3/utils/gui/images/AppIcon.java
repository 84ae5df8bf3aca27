package t3.utils.gui.images;

import org.eclipse.swt.SWT;

/**
 * The application's icons. Each is drawn from one of SWT's system images, or is a blank
 * placeholder where SWT has none that fits (system image 0).
 */
public enum AppIcon {
    TickGreen(SWT.ICON_INFORMATION),
    DeclineColour(SWT.ICON_ERROR),
    Connection(0),
    Bookmark(0);

    final int systemImage;

    AppIcon(final int systemImage) {
        this.systemImage = systemImage;
    }
}
