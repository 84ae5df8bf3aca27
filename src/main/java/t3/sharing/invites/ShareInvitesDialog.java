/*
 * Lists the user's pending shared-folder invitations in a 500 by 400 dialog. Toolbar items accept
 * or decline all of them through the SharingManager singleton, and an InvitationListPanel fills
 * the middle.
 */
package t3.sharing.invites;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.sharing.gui.invitations.InvitationListPanel;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.gui.images.AppIcon;
import t3.utils.gui.images.ImageCache;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.WidgetFactory;

public class ShareInvitesDialog extends BaseDialog {
    public ShareInvitesDialog(final Shell parentShell) {
        super(parentShell);
        this.setDialogSize(500, 400);
        this.setDialogTitle("Join shared folders");
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite container = (Composite)super.createDialogArea(parent);
        this.addHeading(container, "You have been invited to join the following shared folders:\n");
        final ToolBar toolbar = (ToolBar)WidgetFactory.TOOLBAR.create(container);
        toolbar.setLayoutData(GridDataBuilder.create().grab(true, false).build());
        ToolItem item = new ToolItem(toolbar, SWT.PUSH);
        // The ampersand makes the following letter the item's mnemonic.
        item.setText("&Accept all");
        item.setImage(ImageCache.get(AppIcon.TickGreen));
        // The toolbar items act at once and leave the dialog open; only the Close button ends it.
        item.addListener(SWT.Selection, e -> SharingManager.INSTANCE.acceptAllSharedFolderInvitations());
        item = new ToolItem(toolbar, SWT.PUSH);
        item.setText("&Decline all");
        item.setImage(ImageCache.get(AppIcon.DeclineColour));
        item.addListener(SWT.Selection, e -> SharingManager.INSTANCE.declineAllSharedFolderInvitations());
        final Composite composite = new Composite(container, SWT.NONE);
        composite.setLayout(GridLayoutBuilder.create().build());
        // Grabbing both directions lets the invitation list take the spare space between the
        // toolbar and the footer label.
        composite.setLayoutData(GridDataBuilder.create().grab(true, true).build());
        new InvitationListPanel(composite);
        this.addLabel(container, "Shared folder invites can be managed at any time through My resources pane.");
        return container;
    }

    /**
     * The only button is Close, with IDialogConstants.OK_ID, and it is the default button.
     */
    protected void createButtonsForButtonBar(final Composite parent) {
        this.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }
}
