/*
 * PostgreSQL statement builder that keeps the base double-quote quoting.
 */
package t3.sqlnosql.statement;

import t3.sqlnosql.SqlFormat;

public class PostgresStatementBuilder extends StatementBuilder {

    public PostgresStatementBuilder(SqlFormat dialect) {
        super(dialect);
    }
}
