package t3.compare.config;

/**
 * Which fields a comparison looks at.
 */
public enum FieldScope {
    ALL_FIELDS
}
