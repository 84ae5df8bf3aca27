/*
 * Shows the pending shared-folder invitations in an SWT list that SharingManager keeps current by
 * calling a listener whenever they change.
 */
package t3.sharing.gui.invitations;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

import t3.sharing.invites.SharingManager;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.UiThread;

/**
 * The pending shared-folder invitations, each as its folder and who sent it; follows changes.
 */
public class InvitationListPanel {
    private final List list;

    public InvitationListPanel(final Composite parent) {
        this.list = new List(parent, SWT.BORDER | SWT.V_SCROLL);
        this.list.setLayoutData(GridDataBuilder.create().grab(true, true).build());
        // SharingManager runs listeners on whichever thread changed the invitations, so the
        // refresh is posted to the UI thread.
        final Runnable listener = () -> UiThread.asyncExec(this::refresh);
        SharingManager.INSTANCE.addInvitationListener(listener);
        // Unregisters on dispose so the singleton stops calling into a disposed panel.
        this.list.addDisposeListener(e -> SharingManager.INSTANCE.removeInvitationListener(listener));
        this.refresh();
    }

    private void refresh() {
        // A refresh posted before disposal can still run after it.
        if (!this.list.isDisposed()) {
            // Each row is the folder name, two spaces, then "(from " with the sender's display
            // name.
            this.list.setItems(SharingManager.INSTANCE.getInvitations().stream().map(i -> i.name() + "  (from " + i.from().getDisplayName() + ")").toArray(String[]::new));
        }
    }
}
