package t3.sqlnosql.statement;

import t3.sqlnosql.SqlFormat;

public class MySqlStatementBuilder extends StatementBuilder {

    public MySqlStatementBuilder(SqlFormat dialect) {
        super(dialect);
    }

    /**
     * Quotes with backticks; a backtick inside the name is doubled.
     */
    @Override
    public String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
