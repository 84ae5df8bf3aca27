/*
 * Each database supplies one way to turn a cell into an optional timestamp.
 */
package t3.sqlnosql.driver;

import java.util.Optional;

import t3.sqlnosql.model.Cell;

public interface TimestampExtractor {
    Optional extract(Cell cell);
}
