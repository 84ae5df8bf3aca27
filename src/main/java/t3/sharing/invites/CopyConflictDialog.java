/*
 * Asks how to resolve name clashes between existing and incoming resources, given as node pairs
 * with the existing node first and the incoming node second. The constructor works out a unique
 * copy name for each incoming node. One pair gets a side-by-side detail layout; several get radio
 * options plus a ConflictTreeViewer for per-resource choices. okPressed turns the selected option
 * into removals from items, copyTargets entries (incoming UUID to copy name) and skippedSources
 * entries (incoming id to existing id). Callers read these after open returns.
 */
package t3.sharing.invites;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.dataman.gui.bookmarks.HistoryBookmark;
import t3.dataman.gui.history.BookmarkPreview;
import t3.dataman.gui.history.HistoryItemKind;
import t3.sharing.ResourceIdentity;
import t3.sharing.ResourceScope;
import t3.sharing.ResourceType;
import t3.sharing.gui.resources.ResourceFolder;
import t3.sharing.gui.resources.ResourceNode;
import t3.utils.NameUtils;
import t3.utils.TextUtils;
import t3.utils.connman.ConnectionInfo;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.gui.images.ImageCache;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.GridLayoutBuilder;

public class CopyConflictDialog extends BaseDialog {
    private final List conflictPairs;
    /**
     * Existing nodes already claimed by an overwrite during okPressed; a later pair with the same
     * existing node is saved as a copy instead.
     */
    private Set handledNodes = new HashSet();
    /**
     * The caller's list is changed in place: each incoming id whose conflict resolves to keeping
     * the existing resource is removed from it.
     */
    private final List items;
    private final Map copyNames = new HashMap();
    /**
     * Incoming node id string mapped to the existing node id string it overwrites.
     */
    private final Map skippedSources = new HashMap();
    /**
     * Incoming node UUID mapped to the copy name it will be saved under.
     */
    private final Map copyTargets = new HashMap();
    private Button keepExistingButton;
    private Button overwriteAllButton;
    private Button saveAsCopiesButton;
    private Button chooseEachButton;
    private ConflictTreeViewer conflictTree;
    /**
     * Stays CANCEL when the dialog is cancelled. Every branch of okPressed sets OK, Keep existing
     * included.
     */
    private int result = CANCEL;

    public CopyConflictDialog(final Shell parentShell, final List items, final List conflictPairs) {
        super(parentShell);
        this.setDialogSize(470, SWT.DEFAULT);
        this.items = items;
        this.conflictPairs = conflictPairs;
        // Copy names are computed before any widget exists, because both the single-conflict
        // caption and every okPressed branch look them up. Node ids must parse as UUIDs, or
        // UUID.fromString throws IllegalArgumentException here.
        conflictPairs.forEach((Consumer<Pair>) p -> this.copyNames.put(this.toTargetUuid(((ResourceNode)p.getSecond())), this.describeCopyName(p)));
        this.setDialogTitle(TextUtils.pluralize("Resolve copy conflict", conflictPairs.size()));
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite container = (Composite)super.createDialogArea(parent);
        // Exactly one pair gets the detailed layout. open never reaches this with zero pairs,
        // because it returns first.
        if (this.conflictPairs.size() == 1) {
            this.createSingleConflictArea(container);
        }
        else {
            this.createMultipleChoiceArea(container);
        }
        return container;
    }

    private void createMultipleChoiceArea(final Composite composite) {
        this.addLabel(composite, String.format("The target folder already contains %s resources with the same name. What would you like to do? \n", this.conflictPairs.size()));
        (this.keepExistingButton = new Button(composite, SWT.RADIO)).setText(ConflictChoice.KEEP_EXISTING.getTextToDisplayMultiple());
        // The radio buttons share a parent, so they are mutually exclusive, and Keep existing
        // starts selected.
        this.keepExistingButton.setSelection(true);
        (this.overwriteAllButton = new Button(composite, SWT.RADIO)).setText(ConflictChoice.OVERWRITE_ALL.getTextToDisplayMultiple());
        (this.saveAsCopiesButton = new Button(composite, SWT.RADIO)).setText(ConflictChoice.SAVE_AS_COPIES.getTextToDisplayMultiple());
        (this.chooseEachButton = new Button(composite, SWT.RADIO)).setText("Let me choose for each resource");
        // Passing true makes the section grab vertical space, so the tree fills what the radio
        // buttons leave.
        final Composite container = this.createSection(composite, true);
        this.conflictTree = new ConflictTreeViewer(container, this.conflictPairs);
        // The tree starts disabled to match the preselected radio and follows the Choose-each
        // toggle.
        this.conflictTree.setEnabled(this.chooseEachButton.getSelection());
        this.chooseEachButton.addListener(SWT.Selection, e -> this.conflictTree.setEnabled(this.chooseEachButton.getSelection()));
    }

    private void createSingleConflictArea(final Composite parent) {
        final Pair pair = (Pair)this.conflictPairs.get(0);
        // join waits for each load to finish before the rows are built, so a slow load holds up
        // the dialog opening.
        final ResourceIdentity existing = ((ResourceNode)pair.getFirst()).loadResource().join();
        final ResourceIdentity importing = ((ResourceNode)pair.getSecond()).loadResource().join();
        // Long names wrap instead of widening the dialog.
        final Label infoLabel = new Label(parent, SWT.WRAP);
        infoLabel.setText("The target folder already contains a resource called " + existing.getName() + ". What would you like to do? \n");
        infoLabel.setLayoutData(GridDataBuilder.create().grab(true, false).build());
        (this.keepExistingButton = new Button(parent, SWT.RADIO)).setText(ConflictChoice.KEEP_EXISTING.getTextToDisplay());
        this.keepExistingButton.setSelection(true);
        this.addResourceRow(parent, existing);
        (this.overwriteAllButton = new Button(parent, SWT.RADIO)).setText(existing.isFolder() ? ConflictChoice.OVERWRITE_ALL.getTextToDisplayFolder() : ConflictChoice.OVERWRITE_ALL.getTextToDisplay());
        this.addResourceRow(parent, importing);
        (this.saveAsCopiesButton = new Button(parent, SWT.RADIO)).setText(ConflictChoice.SAVE_AS_COPIES.getTextToDisplay());
        // With false the caption takes only its own height below the Save-as-copies radio.
        final Composite copyCaption = this.createSection(parent, false);
        final Label captionLabel = new Label(copyCaption, SWT.WRAP);
        // copyNames is keyed by the second node's id, so the lookup uses that id too.
        captionLabel.setText("Your version will be saved as " + this.copyNames.get(this.toTargetUuid((ResourceNode)pair.getSecond())));
        captionLabel.setLayoutData(GridDataBuilder.create().grab(true, false).build());
    }

    private UUID toTargetUuid(final ResourceNode node) {
        return UUID.fromString(node.getId());
    }

    private UUID toResourceUuid(final ResourceIdentity resource) {
        return UUID.fromString(resource.getId());
    }

    /**
     * Wraps content in a one-column grid with margins (22, 0, 0, 0). It always grabs horizontal
     * space and grabs vertical space only when exclusive is true.
     */
    private Composite createSection(final Composite parent, final boolean exclusive) {
        final Composite section = new Composite(parent, SWT.NONE);
        section.setLayoutData(GridDataBuilder.create().grab(true, exclusive).build());
        section.setLayout(GridLayoutBuilder.create().margins(22, 0, 0, 0).build());
        return section;
    }

    /**
     * Builds a framed tile with the icon on the left and text rows on the right. Folders and
     * bookmarks get Type and Last Modified rows; SQL and MongoDB connections that are
     * ConnectionInfo get server, security and Last Modified rows; bookmarks also get a preview
     * under the icon grid.
     */
    private void addResourceRow(final Composite parent, final ResourceIdentity resource) {
        final Composite tile = this.createSection(parent, true);
        // The border draws the frame around each resource tile.
        final Composite resourceComposite = new Composite(tile, SWT.BORDER);
        resourceComposite.setLayoutData(GridDataBuilder.create().grab(true, true).build());
        resourceComposite.setLayout(GridLayoutBuilder.create().build());
        final Composite composite = new Composite(resourceComposite, SWT.NONE);
        composite.setLayoutData(GridDataBuilder.create().grab(true, false).build());
        composite.setLayout(GridLayoutBuilder.create().spacing(10, 10).columns(2).build());
        final Label icon = new Label(composite, SWT.NONE);
        // Pins the icon to the top-left.
        icon.setLayoutData(GridDataBuilder.create().align(SWT.LEFT, SWT.TOP).build());
        icon.setImage(ImageCache.get(resource.getIcon()));
        final Composite detailComposite = new Composite(composite, SWT.NONE);
        detailComposite.setLayoutData(GridDataBuilder.create().build());
        detailComposite.setLayout(GridLayoutBuilder.create().build());
        final Consumer<String> rowAppender = s -> this.addLabel(detailComposite, s);
        final String updated = resource.getLastModified();
        // getLastModified must not be null. Both the connection rows and the folder and bookmark
        // row show "unknown" for an empty value.
        final String validUpdated = updated.isEmpty() ? "unknown" : updated;
        if (resource.isFolder() || resource.getType() == ResourceType.BOOKMARK) {
            rowAppender.accept("Type: " + ((resource instanceof HistoryBookmark) ? HistoryItemKind.fromAbstractHistoryItemType(((HistoryBookmark)resource).getHistoryItemType()).getDescription() : "Connection folder"));
            rowAppender.accept("Last Modified: " + validUpdated);
        }
        // Folders stop after their two rows.
        if (resource.isFolder()) {
            return;
        }
        final ResourceType resourceType = resource.getType();
        switch (resourceType) {
            case SQL_CONNECTION:
            case MONGODB_CONNECTION:
                // A connection type that is not a ConnectionInfo adds no rows.
                if (resource instanceof ConnectionInfo) {
                    final ConnectionInfo dbConnInfo = (ConnectionInfo)resource;
                    final String security = dbConnInfo.getSecurity();
                    rowAppender.accept("DB Server: " + dbConnInfo.getServerAddress());
                    rowAppender.accept("Security: " + (security.isEmpty() ? "none" : security));
                    rowAppender.accept("Last Modified: " + validUpdated);
                    return;
                }
                return;
            case BOOKMARK: {
                // Added to the framed composite, not the icon grid, so the preview sits below the
                // icon and details at full width.
                final Composite notesComposite = new Composite(resourceComposite, SWT.NONE);
                notesComposite.setLayoutData(GridDataBuilder.create().grab(true, true).build());
                notesComposite.setLayout(GridLayoutBuilder.create().build());
                // This cast relies on every BOOKMARK resource being a HistoryBookmark.
                new BookmarkPreview(notesComposite).show((HistoryBookmark)resource);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public int open() {
        // With nothing to resolve, the dialog is not shown and the result is OK.
        if (this.conflictPairs.isEmpty()) {
            return OK;
        }
        // result is read after super.open returns, and only okPressed changes it.
        super.open();
        return this.result;
    }

    protected void okPressed() {
        // The options are checked in this order. In single-conflict mode chooseEachButton and
        // conflictTree stay null, so the null checks skip the per-resource branch.
        if (this.overwriteAllButton.getSelection()) {
            this.result = OK;
            // Example: pairs (E, A) and (E, B) share the existing node E. A is recorded in
            // skippedSources as A to E, and E is added to handledNodes. B then finds E already
            // handled and goes to copyTargets under its copy name.
            this.conflictPairs.forEach((Consumer<Pair>) pair -> {
                // A source that was already used to overwrite is saved as a copy instead
                if (this.handledNodes.contains(pair.getFirst())) {
                    final UUID targetId = this.toTargetUuid((ResourceNode)pair.getSecond());
                    this.copyTargets.put(targetId, this.copyNames.get(targetId));
                }
                else {
                    this.skippedSources.put(((ResourceNode)pair.getSecond()).getId(), ((ResourceNode)pair.getFirst()).getId());
                }
                this.handledNodes.add(pair.getFirst());
            });
        }
        else if (this.saveAsCopiesButton.getSelection()) {
            this.result = OK;
            this.conflictPairs.forEach((Consumer<Pair>) pair -> {
                final UUID targetId = this.toTargetUuid((ResourceNode)pair.getSecond());
                this.copyTargets.put(targetId, this.copyNames.get(targetId));
            });
        }
        else if (this.chooseEachButton != null && this.chooseEachButton.getSelection() && this.conflictTree != null) {
            this.result = OK;
            final Map choices = this.conflictTree.getChoices();
            this.conflictPairs.forEach((Consumer<Pair>) pair -> {
                final UUID targetId = this.toTargetUuid((ResourceNode)pair.getSecond());
                final String sourceId = ((ResourceNode)pair.getFirst()).getId();
                // Choices are keyed by the existing node's id, as the tree's elements wrap the
                // existing nodes. A missing entry means Keep existing, the same default the tree
                // displays.
                final ConflictChoice choice = (ConflictChoice)choices.getOrDefault(sourceId, ConflictChoice.KEEP_EXISTING);
                switch(choice) {
                    // Covers KEEP_EXISTING and any other value such as CANCEL: the incoming id is
                    // dropped from items.
                    default: {
                        this.items.remove(targetId);
                        break;
                    }
                    case SAVE_AS_COPIES:
                        this.copyTargets.put(targetId, this.copyNames.get(targetId));
                        break;
                    case OVERWRITE_ALL:
                        if (this.handledNodes.contains(pair.getFirst())) {
                            this.copyTargets.put(targetId, this.copyNames.get(targetId));
                        }
                        else {
                            this.skippedSources.put(((ResourceNode)pair.getSecond()).getId(), sourceId);
                        }
                        this.handledNodes.add(pair.getFirst());
                        break;
                }
            });
        }
        else {
            // Keep existing drops every conflicting incoming item, as Keep chosen for each does.
            this.result = OK;
            this.conflictPairs.forEach((Consumer<Pair>) pair -> this.items.remove(this.toTargetUuid((ResourceNode)pair.getSecond())));
        }
        super.okPressed();
    }

    /**
     * Collects the names of the existing node's siblings whose shared item has the same scope as
     * the existing node, and passes them to NameUtils.uniqueCopyName with the incoming name.
     * Siblings without a shared item are not counted as taken names.
     */
    private String describeCopyName(final Pair pair) {
        final ResourceFolder parent = ((ResourceNode)pair.getFirst()).getParentFolder();
        final String name = ((ResourceNode)pair.getSecond()).getName();
        final ResourceScope scope = ((ResourceNode)pair.getFirst()).getMetadata().getScope();
        return NameUtils.uniqueCopyName(name, parent.getChildren().stream().filter(n -> {
            if (n instanceof ResourceNode && ((ResourceNode)n).getSharedItem() != null) {
                return ((ResourceNode)n).getSharedItem().getMetadata().getScope().equals(scope);
            }
            return false;
        }).map(ResourceFolder::getName).toList());
    }

    /**
     * The returned map is live and stays empty unless OK was pressed with an option that
     * overwrites.
     */
    public Map getSkippedSources() {
        return this.skippedSources;
    }

    public Map getCopyTargets() {
        return this.copyTargets;
    }
}
