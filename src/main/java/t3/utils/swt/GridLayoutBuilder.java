/*
 * Builds an SWT GridLayout by chained calls that each set fields on one layout and return the
 * builder. create() zeroes SWT's margins, while createDefault() keeps them. build() returns that
 * same layout object.
 */
package t3.utils.swt;

import org.eclipse.swt.layout.GridLayout;

/**
 * Chained construction of GridLayout. create() starts with one column and no margins;
 * createDefault() starts from SWT's defaults.
 */
public class GridLayoutBuilder {
    private final GridLayout layout;

    private GridLayoutBuilder(GridLayout layout) {
        this.layout = layout;
    }

    public static GridLayoutBuilder create() {
        // SWT's GridLayout starts with a 5-pixel marginWidth and marginHeight; these are set to 0
        // here.
        return new GridLayoutBuilder(new GridLayout()).margins(0, 0);
    }

    public static GridLayoutBuilder createDefault() {
        return new GridLayoutBuilder(new GridLayout());
    }

    public GridLayoutBuilder numColumns(int columns) {
        layout.numColumns = columns;
        return this;
    }

    /**
     * Same as numColumns.
     */
    public GridLayoutBuilder columns(int columns) {
        return numColumns(columns);
    }

    public GridLayoutBuilder equalWidth(boolean equal) {
        layout.makeColumnsEqualWidth = equal;
        return this;
    }

    public GridLayoutBuilder spacing(int horizontal, int vertical) {
        layout.horizontalSpacing = horizontal;
        layout.verticalSpacing = vertical;
        return this;
    }

    public GridLayoutBuilder margins(int width, int height) {
        layout.marginWidth = width;
        layout.marginHeight = height;
        return this;
    }

    /**
     * Sets the margins to exactly these, left first.
     */
    public GridLayoutBuilder margins(int left, int right, int top, int bottom) {
        // GridLayout adds marginLeft to marginWidth, so marginWidth is zeroed first. For example,
        // margins(4, 4, 2, 2) on a default layout gives a left margin of 4, not 5 + 4.
        return margins(0, 0).extendedMargins(left, right, top, bottom);
    }

    /**
     * These are added to marginWidth and marginHeight on their sides, not used in their place.
     */
    public GridLayoutBuilder extendedMargins(int left, int right, int top, int bottom) {
        layout.marginLeft = left;
        layout.marginRight = right;
        layout.marginTop = top;
        layout.marginBottom = bottom;
        return this;
    }

    public GridLayout build() {
        return layout;
    }
}
