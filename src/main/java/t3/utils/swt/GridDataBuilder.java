package t3.utils.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * Chained construction of GridData. create() fills its cell both ways; createDefault() starts
 * from SWT's defaults.
 */
public class GridDataBuilder {
    private final GridData data;

    private GridDataBuilder(GridData data) {
        this.data = data;
    }

    public static GridDataBuilder create() {
        return new GridDataBuilder(new GridData(SWT.FILL, SWT.FILL, false, false));
    }

    public static GridDataBuilder createDefault() {
        return new GridDataBuilder(new GridData());
    }

    public GridDataBuilder align(int horizontal, int vertical) {
        data.horizontalAlignment = horizontal;
        data.verticalAlignment = vertical;
        return this;
    }

    public GridDataBuilder span(int columns, int rows) {
        data.horizontalSpan = columns;
        data.verticalSpan = rows;
        return this;
    }

    public GridDataBuilder grab(boolean horizontal, boolean vertical) {
        data.grabExcessHorizontalSpace = horizontal;
        data.grabExcessVerticalSpace = vertical;
        return this;
    }

    /**
     * The least size of the cell; SWT.DEFAULT (-1) takes the control's own size.
     */
    public GridDataBuilder hint(int width, int height) {
        data.minimumWidth = width;
        data.minimumHeight = height;
        return this;
    }

    public GridData build() {
        return data;
    }
}
