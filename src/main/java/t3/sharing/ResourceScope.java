package t3.sharing;

/**
 * Where a resource lives: in the user's own My resources, or in a shared folder.
 */
public enum ResourceScope {
    PRIVATE,
    SHARED
}
