package t3.history.actions;

/**
 * An action as the action list shows it: its details and, once a restore scan ran, whether
 * restoring it conflicts with live data (null before).
 */
public class ConflictAction {
    public final ActionDetails details;
    public ConflictState conflictState;

    public ConflictAction(ActionDetails details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return details + (conflictState == null ? "" : " (" + conflictState + ")");
    }
}
