package com.ibm.db2.jcc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Stand-in for IBM's DB2 JDBC driver, as no DB2 server runs here. A URL jdbc:db2://host:port/db
 * opens the H2 in-memory database named db in DB2 mode; the other Driver calls are H2's own.
 */
public class DB2Driver extends org.h2.Driver {
    private static final String PREFIX = "jdbc:db2://";

    static {
        try {
            DriverManager.registerDriver(new DB2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String database = url.substring(url.indexOf('/', PREFIX.length()) + 1);
        return super.connect("jdbc:h2:mem:" + database + ";MODE=DB2;DB_CLOSE_DELAY=-1", info);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }
}
