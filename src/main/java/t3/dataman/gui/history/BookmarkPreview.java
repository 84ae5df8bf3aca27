/*
 * Shows a bookmark's notes in a bordered, wrapping, read-only text field that fills its grid cell.
 */
package t3.dataman.gui.history;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import t3.dataman.gui.bookmarks.HistoryBookmark;
import t3.utils.swt.GridDataBuilder;

/**
 * A bookmark's notes, read-only, filling the parent's cell.
 */
public class BookmarkPreview {
    private final Text notes;

    public BookmarkPreview(final Composite parent) {
        this.notes = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL);
        // A width hint of 0 and a height of 60 keep the field's preferred size independent of how
        // long the notes are.
        this.notes.setLayoutData(GridDataBuilder.create().grab(true, true).hint(0, 60).build());
    }

    public void show(final HistoryBookmark bookmark) {
        // Empty notes show "No notes" instead of a blank field.
        this.notes.setText(bookmark.getNotes().isEmpty() ? "No notes" : bookmark.getNotes());
    }
}
