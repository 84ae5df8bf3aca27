package t3.compare.config;

/**
 * What is compared with what. The scans compare all fields of documents matched by _id, so only
 * the target side is kept.
 */
public class CompareSettings {
    private final CompareSide target;

    public CompareSettings(CompareSide source, CompareSide target, boolean matchById, FieldSelection keyFields,
                           FieldScope scope, FieldSelection includedFields, FieldSelection excludedFields) {
        this.target = target;
    }

    public CompareSide getTarget() {
        return target;
    }
}
