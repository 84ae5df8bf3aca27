/*
 * Wraps a JDBC Driver so that a class of this program implements Driver while each Driver method
 * goes straight to the held instance. isDriverClass adds a way to ask which driver sits inside.
 */
package t3.sqlnosql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Delegates every call to the wrapped driver.
 */
class DriverWrapper implements Driver {
    private final Driver driver;

    public DriverWrapper(Driver driver) {
        this.driver = driver;
    }

    /**
     * Compares against the runtime class name of the wrapped driver, such as
     * "oracle.jdbc.OracleDriver", never against the wrapper's own class.
     */
    public boolean isDriverClass(String className) {
        return driver.getClass().getName().equals(className);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        return driver.connect(url, info);
    }

    @Override
    public boolean acceptsURL(String url) throws SQLException {
        return driver.acceptsURL(url);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return driver.getPropertyInfo(url, info);
    }

    @Override
    public int getMajorVersion() {
        return driver.getMajorVersion();
    }

    @Override
    public int getMinorVersion() {
        return driver.getMinorVersion();
    }

    @Override
    public boolean jdbcCompliant() {
        return driver.jdbcCompliant();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return driver.getParentLogger();
    }
}
