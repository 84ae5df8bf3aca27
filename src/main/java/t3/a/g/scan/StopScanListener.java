/*
 * Handles the Stop scan button: it runs the panel's registered runnables, cancels the scan if
 * still running, returns the panel to its content page and stops the spinner.
 */
package t3.a.g.scan;

import java.util.function.Consumer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StopScanListener extends SelectionAdapter {
    final ScanPanel panel;

    StopScanListener(ScanPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.runnables.forEach((Consumer<Runnable>) r -> r.run());
        if (panel.scanTask != null) {
            if (panel.scanTask.isRunning())
                panel.scanTask.cancel();
        }
        panel.showContent();
        panel.spinner.stop();
    }
}
