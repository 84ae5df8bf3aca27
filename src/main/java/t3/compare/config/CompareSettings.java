package t3.compare.config;

/**
 * What is compared with what: two sides, whether documents are matched by _id, and the field
 * selections of the comparison.
 */
public class CompareSettings {
    private final CompareSide source;
    private final CompareSide target;
    private final boolean matchById;
    private final FieldSelection keyFields;
    private final FieldScope scope;
    private final FieldSelection includedFields;
    private final FieldSelection excludedFields;

    public CompareSettings(CompareSide source, CompareSide target, boolean matchById, FieldSelection keyFields,
                           FieldScope scope, FieldSelection includedFields, FieldSelection excludedFields) {
        this.source = source;
        this.target = target;
        this.matchById = matchById;
        this.keyFields = keyFields;
        this.scope = scope;
        this.includedFields = includedFields;
        this.excludedFields = excludedFields;
    }

    public CompareSide getTarget() {
        return target;
    }
}
