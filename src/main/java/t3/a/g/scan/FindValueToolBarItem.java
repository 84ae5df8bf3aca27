/*
 * Serves as the find-value results page inside PreviewPanel. It is a DocumentsView built from the
 * panel's display settings, face configuration and default width; its tool item is relabelled, and
 * performing it opens the main window's find-value function.
 */
package t3.a.g.scan;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.dataman.gui.MainWindow;
import t3.utils.docsview.DocumentsView;
import t3.utils.docsview.ViewOptions;
import t3.utils.export.ExportContext;
import t3.utils.prefs.FaceConfig;
import t3.utils.settings.DisplaySettings;

class FindValueToolBarItem extends DocumentsView {
    final PreviewPanel owner;

    FindValueToolBarItem(PreviewPanel owner, Composite parent, ViewOptions options, DisplaySettings displaySettings,
                         FaceConfig faceConfig, int width) {
        super(parent, options, displaySettings, faceConfig, width);
        this.owner = owner;
    }

    @Override
    public void perform(ExportContext ctx) {
        MainWindow.getInstance().showFindValue();
    }

    @Override
    public ToolItem createToolItem(ToolBar toolBar) {
        // Keeps the base class's tool item setup and only replaces its text.
        ToolItem toolItem = super.createToolItem(toolBar);
        toolItem.setText("Find value");
        return toolItem;
    }
}
