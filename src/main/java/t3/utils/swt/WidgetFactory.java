package t3.utils.swt;

import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Widgets created with the styles the screens share.
 */
public enum WidgetFactory {
    /** A flat toolbar with the item texts right of their images. */
    TOOLBAR(parent -> new ToolBar(parent, SWT.FLAT | SWT.RIGHT));

    private final Function<Composite, Control> factory;

    WidgetFactory(final Function<Composite, Control> factory) {
        this.factory = factory;
    }

    public Control create(final Composite parent) {
        return this.factory.apply(parent);
    }
}
