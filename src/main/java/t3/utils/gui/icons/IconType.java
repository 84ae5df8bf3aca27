package t3.utils.gui.icons;

import org.eclipse.swt.SWT;

/**
 * Icons the views show, each one of SWT's system images.
 */
public enum IconType {
    Info(SWT.ICON_INFORMATION),
    Success(SWT.ICON_WORKING);

    final int systemImage;

    IconType(int systemImage) {
        this.systemImage = systemImage;
    }
}
