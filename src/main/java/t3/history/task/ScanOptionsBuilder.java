/*
 * Collects the settings of one scan into a single ScanOptions object through chained setters, each
 * returning the builder, and hands that object out from build.
 */
package t3.history.task;

import t3.compare.config.CompareSettings;
import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;
import t3.utils.connman.ConnectionManager;

public class ScanOptionsBuilder {
    private final ScanOptions options = new ScanOptions();

    public ScanOptionsBuilder connectionManager(ConnectionManager connectionManager) {
        options.connectionManager = connectionManager;
        return this;
    }

    public ScanOptionsBuilder mode(ScanMode mode) {
        options.mode = mode;
        return this;
    }

    public ScanOptionsBuilder criteria(SearchCriteria criteria) {
        options.criteria = criteria;
        return this;
    }

    public ScanOptionsBuilder preview(boolean preview) {
        options.preview = preview;
        return this;
    }

    public ScanOptionsBuilder compareSettings(CompareSettings compareSettings) {
        options.compareSettings = compareSettings;
        return this;
    }

    /**
     * Returns the same instance on every call, not a copy, so a setter called after build changes
     * options already handed to a ScanTask.
     */
    public ScanOptions build() {
        return options;
    }
}
