/*
 * Names, for each kind of database, the JDBC driver class that DriverFiles loads from the
 * installed driver files or from the class path.
 */
package t3.sqlnosql;

public enum DriverType {
    MYSQL_DRIVER("org.mariadb.jdbc.Driver"),
    MSSQL_DRIVER("com.microsoft.sqlserver.jdbc.SQLServerDriver"),
    ORACLE_DRIVER("oracle.jdbc.OracleDriver"),
    POSTGRE_DRIVER("org.postgresql.Driver"),
    DB2_DRIVER("com.ibm.db2.jcc.DB2Driver"),
    SYBASE("net.sourceforge.jtds.jdbc.Driver");

    private final String className;

    DriverType(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
