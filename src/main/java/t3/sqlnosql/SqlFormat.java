package t3.sqlnosql;

/**
 * The SQL dialects the databases are opened with, each with the driver that serves it.
 */
public enum SqlFormat {
    MYSQL(DriverType.MYSQL_DRIVER),
    MYSQL_5_7(DriverType.MYSQL_DRIVER),
    POSTGRE(DriverType.POSTGRE_DRIVER),
    POSTGRE_9_2(DriverType.POSTGRE_DRIVER),
    ORACLE(DriverType.ORACLE_DRIVER),
    ORACLE_12C(DriverType.ORACLE_DRIVER),
    ORACLE_12_2C_PLUS(DriverType.ORACLE_DRIVER),
    DB2(DriverType.DB2_DRIVER);

    private final DriverType driverType;

    SqlFormat(DriverType driverType) {
        this.driverType = driverType;
    }

    public DriverType getDriverType() {
        return driverType;
    }
}
