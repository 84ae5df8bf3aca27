/*
 * Oracle statement builder that keeps the base double-quote quoting.
 */
package t3.sqlnosql.statement;

import t3.sqlnosql.SqlFormat;

public class OracleStatementBuilder extends StatementBuilder {

    public OracleStatementBuilder(SqlFormat dialect) {
        super(dialect);
    }
}
