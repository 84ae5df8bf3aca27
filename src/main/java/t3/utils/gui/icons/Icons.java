package t3.utils.gui.icons;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Gives the image of an icon. System images belong to the display and must not be disposed.
 */
public final class Icons {
    private Icons() {
    }

    public static Image getImage(IconType type) {
        return Display.getDefault().getSystemImage(type.systemImage);
    }
}
