package t3.sqlnosql.config;

/**
 * The role an Oracle login asks for; a normal login asks for none.
 */
public enum OracleRole {
    NORMAL("");

    private final String roleString;

    OracleRole(String roleString) {
        this.roleString = roleString;
    }

    public String toRoleString() {
        return roleString;
    }
}
