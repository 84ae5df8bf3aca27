package t3.sqlnosql.model;

/**
 * A catalog or a schema, as the database lists it.
 */
public class Namespace {
    private final String name;

    public Namespace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
