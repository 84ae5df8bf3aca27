package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.utils.swt.GridDataBuilder;

/**
 * A resizable JFace dialog with a set title and size, and helpers for its text.
 */
public abstract class BaseDialog extends Dialog {
    private String title;
    /** -1 in either direction keeps the size the contents need. */
    private Point size = new Point(-1, -1);

    protected BaseDialog(final Shell parentShell) {
        super(parentShell);
    }

    protected void setDialogSize(final int width, final int height) {
        this.size = new Point(width, height);
    }

    protected void setDialogTitle(final String title) {
        this.title = title;
    }

    @Override
    protected void configureShell(final Shell shell) {
        super.configureShell(shell);
        if (this.title != null) {
            shell.setText(this.title);
        }
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected Point getInitialSize() {
        // Given the width first, wrapping labels know their height.
        final Point preferred = this.getShell().computeSize(this.size.x, SWT.DEFAULT, true);
        return new Point((this.size.x < 0) ? preferred.x : this.size.x, (this.size.y < 0) ? preferred.y : this.size.y);
    }

    /**
     * A wrapping label over the parent's width.
     */
    protected Label addLabel(final Composite parent, final String text) {
        final Label label = new Label(parent, SWT.WRAP);
        label.setText(text);
        label.setLayoutData(GridDataBuilder.create().grab(true, false).build());
        return label;
    }

    /**
     * A label in the heading font.
     */
    protected Label addHeading(final Composite parent, final String text) {
        final Label label = this.addLabel(parent, text);
        label.setFont(JFaceResources.getHeaderFont());
        return label;
    }
}
