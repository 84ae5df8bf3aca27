package t3.utils.gui.dialogs.notifications;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.utils.swt.GridLayoutBuilder;

/**
 * Shows notifications as small windows in the bottom-right corner of the screen that close by
 * themselves. Call it on the UI thread.
 */
public final class NotificationCenter {
    public static final NotificationCenter INSTANCE = new NotificationCenter();
    private static final int SHOWN_MILLIS = 8000;

    private NotificationCenter() {
    }

    public void show(final Notification notification) {
        final Display display = Display.getCurrent();
        final Shell shell = new Shell(display, SWT.ON_TOP | SWT.TITLE | SWT.CLOSE | SWT.TOOL);
        shell.setText(notification.title());
        shell.setLayout(GridLayoutBuilder.createDefault().columns(2).build());
        new Label(shell, SWT.NONE).setImage(display.getSystemImage(notification.level().systemImage));
        final Label message = new Label(shell, SWT.WRAP);
        message.setText(notification.message());
        // The width at which the message wraps.
        message.setLayoutData(new GridData(300, SWT.DEFAULT));
        shell.pack();
        final Rectangle area = display.getPrimaryMonitor().getClientArea();
        // Each new notification goes above the ones still shown.
        final int bottom = Arrays.stream(display.getShells()).filter(s -> s != shell && s.getData() == this).mapToInt(s -> s.getLocation().y).min().orElse(area.y + area.height);
        shell.setLocation(area.x + area.width - shell.getSize().x - 10, bottom - shell.getSize().y - 10);
        shell.setData(this);
        shell.open();
        display.timerExec(SHOWN_MILLIS, () -> {
            if (!shell.isDisposed()) {
                shell.close();
            }
        });
    }
}
