/*
 * A key relation from source table columns to target table columns, which describe turns into one
 * readable line.
 */
package t3.sqlnosql.driver;

import java.util.List;

import t3.sqlnosql.TableRef;

public interface ForeignKey {
    TableRef getTargetTable();

    List getTargetColumns();

    TableRef getSourceTable();

    List getSourceColumns();

    String getName();

    default String describe(){
        // For example: fk_order [ orders (customer_id) → customers (id) ].
        return String.format("%s [ %s (%s) → %s (%s) ]",
                getName(),
                getSourceTable().getName(),
                String.join(", ", getSourceColumns()),
                getTargetTable().getName(),
                String.join(", ", getTargetColumns())
        );
    }
}
