/*
 * Shows documents as one line of JSON each, in the JSON mode of the given ViewOptions, under a
 * toolbar whose item hands the current documents to the subclass's perform. setDocuments replaces
 * both the kept list and the shown lines. setResultsVisible shows or hides the list and, while it
 * is hidden, takes it out of the grid layout. The window's context arrives later through
 * setContext.
 */
package t3.utils.docsview;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.bson.json.JsonWriterSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.export.ExportContext;
import t3.utils.prefs.FaceConfig;
import t3.utils.settings.DisplaySettings;
import t3.utils.swt.GridDataBuilder;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.context.ViewContext;

/**
 * A toolbar over a list of documents, one line of JSON each. The toolbar's item performs the
 * view's action on the shown documents. The list stays hidden until results are made visible.
 */
public abstract class DocumentsView extends Composite {
    private final JsonWriterSettings jsonSettings;
    private final DisplaySettings displaySettings;
    private final org.eclipse.swt.widgets.List list;
    /**
     * Starts empty, so a click before setDocuments passes an empty list; setDocuments then stores
     * the caller's list itself.
     */
    private List documents = new ArrayList();
    protected ViewContext context;

    public DocumentsView(Composite parent, ViewOptions options, DisplaySettings displaySettings, FaceConfig faceConfig, int width) {
        super(parent, SWT.NONE);
        this.jsonSettings = JsonWriterSettings.builder().outputMode(options.jsonMode).build();
        this.displaySettings = displaySettings;
        setLayout(GridLayoutBuilder.create().numColumns(1).build());

        ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
        createToolItem(toolBar);

        list = new org.eclipse.swt.widgets.List(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        list.setLayoutData(GridDataBuilder.create().grab(true, true).hint(width, SWT.DEFAULT).build());
        // The font is an operating-system resource owned by this view, so it is freed when the
        // list is disposed.
        Font font = new Font(getDisplay(), faceConfig.fontName, faceConfig.fontHeight, SWT.NORMAL);
        list.setFont(font);
        list.addDisposeListener(e -> font.dispose());
        // Must follow setLayoutData, because setResultsVisible casts the list's layout data to
        // GridData.
        setResultsVisible(false);
    }

    /**
     * Runs on the item's click, with the documents shown.
     */
    public abstract void perform(ExportContext ctx);

    /**
     * Builds the toolbar's item; the constructor calls it, before subclass fields are set.
     */
    public ToolItem createToolItem(ToolBar toolBar) {
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setText("Export");
        // The listener reads the documents field on each click, so it exports whatever
        // setDocuments last stored.
        item.addListener(SWT.Selection, e -> perform(new ExportContext(documents)));
        return item;
    }

    public void setDocuments(List documents) {
        this.documents = documents;
        list.removeAll();
        // Each element must be an org.bson.Document. A line longer than maxLineLength is cut with
        // an ellipsis: with the default of 1000, a 1200-character line becomes its first 997
        // characters plus "...".
        for (Object document : documents)
            list.add(StringUtils.abbreviate(((Document) document).toJson(jsonSettings), displaySettings.maxLineLength));
    }

    public void setResultsVisible(boolean visible) {
        list.setVisible(visible);
        ((GridData) list.getLayoutData()).exclude = !visible;
        // Lays out this composite and all its descendants again, so the excluded list gives up or
        // regains its space.
        layout(true, true);
    }

    public void setContext(ViewContext context) {
        this.context = context;
    }
}
