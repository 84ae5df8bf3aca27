package t3.utils.gui;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates busy animations. The parent is given over to the animation, which fills it.
 */
public final class Animations {
    private Animations() {
    }

    public static AnimatedSpinner create(Composite parent, int style, AnimationType type) {
        parent.setLayout(new FillLayout());
        return new AnimatedSpinner(parent);
    }
}
