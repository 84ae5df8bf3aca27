/*
 * A restore scan's outcome for an action, printed as readable text instead of the constant name.
 */
package t3.history.actions;

public enum ConflictState {
    NO_CONFLICTS("no conflicts"), CONFLICTS_EXIST("conflicts exist");

    private final String text;

    ConflictState(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
