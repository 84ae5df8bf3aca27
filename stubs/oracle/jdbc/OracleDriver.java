package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Stand-in for Oracle's JDBC driver, as no Oracle server runs here. A URL
 * jdbc:oracle:thin:@//host:port/service opens the H2 in-memory database named service in Oracle
 * mode. H2 has no ALTER SESSION: statements run ALTER SESSION SET CURRENT_SCHEMA = x as
 * SET SCHEMA x, and pass every other statement (NLS settings included, which then fail) to H2.
 * The other Driver calls are H2's own.
 */
public class OracleDriver extends org.h2.Driver {
    private static final String PREFIX = "jdbc:oracle:thin:@//";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String address = url.substring(PREFIX.length());
        String service = address.contains("/") ? address.substring(address.indexOf('/') + 1) : "";
        Connection connection = super.connect("jdbc:h2:mem:" + service + ";MODE=Oracle;DB_CLOSE_DELAY=-1", info);
        return (Connection) wrap(Connection.class, connection);
    }

    /**
     * The connection's statements are wrapped as well, and a statement's SQL is rewritten.
     */
    private static Object wrap(Class<?> type, Object target) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (target instanceof Statement && args != null && args.length > 0 && args[0] instanceof String) {
                args[0] = ((String) args[0]).replaceFirst("(?is)^\\s*ALTER\\s+SESSION\\s+SET\\s+CURRENT_SCHEMA\\s*=\\s*", "SET SCHEMA ");
            }
            try {
                Object result = method.invoke(target, args);
                return method.getName().equals("createStatement") ? wrap(Statement.class, result) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }
}
