package t3.history.task;

import t3.compare.config.CompareSettings;
import t3.history.ScanResult;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.utils.connman.ConnectionManager;

/**
 * What a ScanTask scans (set by ScanOptionsBuilder), and its result once it has finished.
 */
public class ScanOptions {
    ConnectionManager connectionManager;
    ScanMode mode;
    SearchCriteria criteria;
    /** True compares before with after images; false compares a restore with live data. */
    boolean preview;
    CompareSettings compareSettings;
    ScanResult result;

    public ScanMode getMode() {
        return mode;
    }

    public CompareSettings getCompareSettings() {
        return compareSettings;
    }

    /**
     * Null until the scan has finished.
     */
    public ScanResult getResult() {
        return result;
    }
}
