/*
 * Holds one recorded action's id, time, kind of change and document count. It formats them as an
 * action-list line and builds the criteria that select the action's history entries.
 */
package t3.history.actions;

import java.util.Date;

import t3.history.query.ScanMode;
import t3.history.query.SearchCriteria;

/**
 * One recorded action: its id, time, kind of change and how many documents it changed.
 */
public class ActionDetails {
    private final String id;
    private final Date time;
    private final ScanMode mode;
    private final int count;

    public ActionDetails(String id, Date time, ScanMode mode, int count) {
        this.id = id;
        this.time = time;
        this.mode = mode;
        this.count = count;
    }

    public SearchCriteria getCriteria() {
        return SearchCriteria.forAction(id);
    }

    public ScanMode getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // %tF and %<tT print the same time as date and time of day; a count of 1 gives "Update of
        // 1 document", 3 gives "Update of 3 documents".
        return String.format("%tF %<tT  %s of %d document%s", time, mode, count, count == 1 ? "" : "s");
    }
}
