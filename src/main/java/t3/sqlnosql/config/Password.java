package t3.sqlnosql.config;

/**
 * A password that shows itself only when asked to, so it does not end up in logs.
 */
public final class Password {
    private final String value;

    Password(String value) {
        this.value = value;
    }

    public String reveal() {
        return value;
    }
}
