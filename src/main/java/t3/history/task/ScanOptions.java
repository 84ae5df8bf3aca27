package t3.history.task;

import t3.compare.config.CompareSettings;
import t3.history.ScanResult;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.utils.connman.ConnectionManager;

/**
 * What a ScanTask scans, and its result once it has finished.
 */
public class ScanOptions {
    private final ConnectionManager connectionManager;
    private final ScanMode mode;
    private final SearchCriteria criteria;
    private final boolean preview;
    private final CompareSettings compareSettings;
    ScanResult result;

    ScanOptions(ConnectionManager connectionManager, ScanMode mode, SearchCriteria criteria, boolean preview,
                CompareSettings compareSettings) {
        this.connectionManager = connectionManager;
        this.mode = mode;
        this.criteria = criteria;
        this.preview = preview;
        this.compareSettings = compareSettings;
    }

    public ScanMode getMode() {
        return mode;
    }

    public SearchCriteria getCriteria() {
        return criteria;
    }

    public boolean isPreview() {
        return preview;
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
