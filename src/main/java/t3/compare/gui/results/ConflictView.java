/*
 * Shows a scan's document pairs in a list beside two JSON panes and a list of differing field
 * paths. Callers push data in through the setters: setDocuments and setConflicts rebuild the
 * list's item texts, while setDifferences only stores the paths that showPair reads later. Picking
 * a list item, or calling select, fills both panes and the difference list for that index. The
 * toolbar's Refresh hands off to the subclass's refresh.
 */
package t3.compare.gui.results;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;
import org.bson.json.JsonWriterSettings;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.compare.config.CompareSettings;
import t3.history.storage.service.ScanException;
import t3.history.task.ScanOptions;
import t3.utils.connman.ConnectionManager;
import t3.utils.docsview.ViewOptions;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.context.ViewContext;

/**
 * Result of a scan: the list of scanned document pairs, conflicts marked, and for the selected
 * pair both sides as JSON under their labels and the paths of the fields that differ. The toolbar's
 * Refresh reruns the scan.
 */
public abstract class ConflictView extends Composite {
    /**
     * Pretty-printing settings in the JSON mode of the view options, used by toJson for both
     * panes.
     */
    private final JsonWriterSettings jsonSettings;
    private final Label titleLabel;
    private final org.eclipse.swt.widgets.List documentList;
    private final Label leftLabel;
    private final Label rightLabel;
    private final Text leftText;
    private final Text rightText;
    private final org.eclipse.swt.widgets.List differenceList;
    private ConnectionManager connectionManager;
    private ViewContext context;
    private CompareSettings compareSettings;
    /**
     * These lists start empty so that showItems and the bounds check in showPair work before any
     * setter runs; the setters keep the caller's list objects rather than copies.
     */
    private List<Pair<Document, Document>> documents = new ArrayList<>();
    private List<List<String>> differences = new ArrayList<>();
    /**
     * Indexes into documents; showItems checks each item's index against this list with contains.
     */
    private List<Integer> conflicts = new ArrayList<>();

    /**
     * With readOnly the two sides cannot be edited.
     */
    public ConflictView(Composite parent, ViewOptions options, ConnectionManager connectionManager, boolean useLocal,
                        boolean readOnly, ScanOptions scanOptions) throws ScanException {
        super(parent, SWT.NONE);
        this.connectionManager = connectionManager;
        jsonSettings = JsonWriterSettings.builder().outputMode(options.jsonMode).indent(true).build();
        // Two columns: the toolbar and the title share the first row, and the sash below spans
        // both.
        setLayout(GridLayoutBuilder.create().numColumns(2).build());

        ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
        ToolItem refreshItem = new ToolItem(toolBar, SWT.PUSH);
        refreshItem.setText("Refresh");
        refreshItem.addListener(SWT.Selection, e -> refresh());
        titleLabel = new Label(this, SWT.NONE);
        titleLabel.setLayoutData(GridDataBuilder.createDefault().align(SWT.FILL, SWT.CENTER).grab(true, false).build());

        SashForm sash = new SashForm(this, SWT.HORIZONTAL);
        sash.setLayoutData(GridDataBuilder.create().span(2, 1).grab(true, true).build());
        documentList = new org.eclipse.swt.widgets.List(sash, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
        // getSelectionIndex returns -1 when nothing is selected, and showPair ignores that index.
        documentList.addListener(SWT.Selection, e -> showPair(documentList.getSelectionIndex()));

        Composite pairPane = new Composite(sash, SWT.NONE);
        pairPane.setLayout(GridLayoutBuilder.create().numColumns(1).build());
        SashForm sides = new SashForm(pairPane, SWT.HORIZONTAL);
        sides.setLayoutData(GridDataBuilder.create().grab(true, true).build());
        // Only readOnly changes the style of the two panes, by adding SWT.READ_ONLY.
        int textStyle = SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | (readOnly ? SWT.READ_ONLY : 0);
        Composite left = createSide(sides);
        leftLabel = createLabel(left);
        leftText = createText(left, textStyle);
        Composite right = createSide(sides);
        rightLabel = createLabel(right);
        rightText = createText(right, textStyle);
        new Label(pairPane, SWT.NONE).setText("Differences:");
        differenceList = new org.eclipse.swt.widgets.List(pairPane, SWT.BORDER | SWT.V_SCROLL);
        // Grabs no vertical space and asks for 80 pixels of height, so the JSON panes above take
        // the extra room.
        differenceList.setLayoutData(GridDataBuilder.create().grab(true, false).hint(SWT.DEFAULT, 80).build());
        // Gives the document list one quarter of the sash's width and the pair pane three
        // quarters.
        sash.setWeights(1, 3);
    }

    private static Composite createSide(Composite parent) {
        Composite side = new Composite(parent, SWT.NONE);
        side.setLayout(GridLayoutBuilder.create().numColumns(1).build());
        return side;
    }

    private static Label createLabel(Composite parent) {
        Label label = new Label(parent, SWT.WRAP);
        label.setLayoutData(GridDataBuilder.create().grab(true, false).build());
        return label;
    }

    private static Text createText(Composite parent, int style) {
        Text text = new Text(parent, style);
        // Both JSON panes use the JFace text font.
        text.setFont(JFaceResources.getTextFont());
        text.setLayoutData(GridDataBuilder.create().grab(true, true).build());
        return text;
    }

    /**
     * Reruns the scan that this view shows.
     */
    public abstract void refresh();

    public void setContext(ViewContext context) {
        this.context = context;
    }

    public void setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public void setCompareSettings(CompareSettings compareSettings) {
        this.compareSettings = compareSettings;
        // The title names only the target side, as database.collection.
        titleLabel.setText(compareSettings.getTarget().getDisplayName());
    }

    /**
     * The pairs (left, right) that the list shows; a side is null where no document exists.
     */
    public void setDocuments(List<Pair<Document, Document>> documents) {
        this.documents = documents;
        // The list items are rebuilt at once, but the differences for these pairs must still be
        // given through setDifferences.
        showItems();
    }

    public void setLabels(String left, String right) {
        leftLabel.setText(left);
        rightLabel.setText(right);
        // Lays out all descendants again, since the wrapping labels may now need a different
        // number of lines.
        layout(true, true);
    }

    /**
     * Per pair, the paths of the fields that differ.
     */
    public void setDifferences(List<List<String>> differences) {
        // Only stored; the difference list changes the next time a pair is shown.
        this.differences = differences;
    }

    /**
     * Indexes of the pairs whose document was changed since; the list marks them.
     */
    public void setConflicts(List<Integer> conflicts) {
        this.conflicts = conflicts;
        showItems();
    }

    public void select(int index) {
        // A programmatic select sends no Selection event in SWT, so showPair is called directly.
        documentList.select(index);
        showPair(index);
    }

    private void showItems() {
        documentList.removeAll();
        for (int i = 0; i < documents.size(); i++) {
            // Each item is labelled by the left side's _id, or by the right side's when the left
            // is null. For example, the pair (null, {_id: 7}) at a conflict index reads as the
            // conflict prefix followed by "_id 7", and a pair with both sides null shows "_id ?".
            Document side = documents.get(i).getFirst() != null ? documents.get(i).getFirst() : documents.get(i).getSecond();
            documentList.add((conflicts.contains(i) ? "\u26a0 conflict: " : "") + "_id " + (side == null ? "?" : side.get("_id")));
        }
    }

    private void showPair(int index) {
        // An index of -1 or one past the last pair leaves the panes as they are.
        if (index < 0 || index >= documents.size())
            return;
        leftText.setText(toJson(documents.get(index).getFirst()));
        rightText.setText(toJson(documents.get(index).getSecond()));
        // Needs an entry in differences at this index, because the check above bounds the index
        // only by documents.
        differenceList.setItems(differences.get(index).toArray(new String[0]));
    }

    private String toJson(Document document) {
        // A missing side shows a placeholder text instead of JSON.
        return document == null ? "(no document)" : document.toJson(jsonSettings);
    }
}
