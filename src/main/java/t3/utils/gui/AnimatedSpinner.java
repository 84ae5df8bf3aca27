package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Busy animation: an indeterminate progress bar, shown only while started. Used on the UI thread.
 */
public class AnimatedSpinner {
    private final ProgressBar bar;

    AnimatedSpinner(Composite parent) {
        bar = new ProgressBar(parent, SWT.INDETERMINATE);
        bar.setVisible(false);
    }

    public void start() {
        bar.setVisible(true);
    }

    public void stop() {
        bar.setVisible(false);
    }
}
