package t3.history.task;

import t3.compare.config.CompareSettings;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.utils.connman.ConnectionManager;

public class ScanOptionsBuilder {
    private ConnectionManager connectionManager;
    private ScanMode mode;
    private SearchCriteria criteria;
    private boolean preview;
    private CompareSettings compareSettings;

    public ScanOptionsBuilder connectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
        return this;
    }

    public ScanOptionsBuilder mode(ScanMode mode) {
        this.mode = mode;
        return this;
    }

    public ScanOptionsBuilder criteria(SearchCriteria criteria) {
        this.criteria = criteria;
        return this;
    }

    /**
     * True compares before with after images; false compares a restore with live data.
     */
    public ScanOptionsBuilder preview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public ScanOptionsBuilder compareSettings(CompareSettings compareSettings) {
        this.compareSettings = compareSettings;
        return this;
    }

    public ScanOptions build() {
        return new ScanOptions(connectionManager, mode, criteria, preview, compareSettings);
    }
}
