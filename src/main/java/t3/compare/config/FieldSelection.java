package t3.compare.config;

import java.util.TreeSet;

/**
 * A set of field paths ("a.b").
 */
public class FieldSelection extends TreeSet<String> {
}
