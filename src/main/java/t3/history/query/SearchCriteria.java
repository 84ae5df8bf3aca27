package t3.history.query;

/**
 * What to look for in a collection's history: the entries of one action, or a value.
 */
public class SearchCriteria {
    private final String actionId;
    private final String value;

    private SearchCriteria(String actionId, String value) {
        this.actionId = actionId;
        this.value = value;
    }

    public static SearchCriteria forAction(String actionId) {
        return new SearchCriteria(actionId, null);
    }

    /**
     * Matches a field of a before or after image whose value prints as the given text.
     */
    public static SearchCriteria forValue(String value) {
        return new SearchCriteria(null, value);
    }

    public String getActionId() {
        return actionId;
    }

    public String getValue() {
        return value;
    }
}
