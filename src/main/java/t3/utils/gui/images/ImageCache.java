package t3.utils.gui.images;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * One 16-pixel image per icon, made on first use on the UI thread and kept for the display's life.
 */
public final class ImageCache {
    private static final int SIZE = 16;
    private static final Map<AppIcon, Image> IMAGES = new EnumMap<>(AppIcon.class);

    private ImageCache() {
    }

    public static Image get(final AppIcon icon) {
        return IMAGES.computeIfAbsent(icon, i -> {
            final Display display = Display.getCurrent();
            if (i.systemImage == 0) {
                return new Image(display, SIZE, SIZE);
            }
            return new Image(display, display.getSystemImage(i.systemImage).getImageData().scaledTo(SIZE, SIZE));
        });
    }
}
