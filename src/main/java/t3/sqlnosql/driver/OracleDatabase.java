/*
 * Opens Oracle sessions over the thin JDBC driver. The three factories differ only in SqlFormat,
 * which picks the dialect and decides whether out-of-band breaks are disabled. openSession
 * assembles properties, opens an endpoint, connects, and returns an OracleSession that closes the
 * endpoint when it closes. If connecting fails, it closes the endpoint itself and rethrows.
 */
package t3.sqlnosql.driver;

import com.google.common.base.Strings;

import java.sql.Connection;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

import t3.sqlnosql.SqlFormat;
import t3.sqlnosql.statement.OracleStatementBuilder;
import t3.sqlnosql.statement.StatementBuilder;

public class OracleDatabase extends JdbcDatabase {

    private OracleDatabase(SqlFormat format){
        super(format);
    }

    public static OracleDatabase forOracle() {
        return new OracleDatabase(SqlFormat.ORACLE);
    }

    public static OracleDatabase forOracle12c() {
        return new OracleDatabase(SqlFormat.ORACLE_12C);
    }

    public static OracleDatabase forOracle122cPlus() {
        return new OracleDatabase(SqlFormat.ORACLE_12_2C_PLUS);
    }

    @Override
    public StatementBuilder createStatementBuilder() {
        return new OracleStatementBuilder(getDialect());
    }

    @Override
    protected JdbcSession openSession() throws Exception {
        Properties properties = new Properties();

        properties.put("user", getConfig().getUser());
        properties.put("password", getConfig().getPassword().reveal());

        String role = getConfig().getRole().toRoleString();
        // A blank role adds no internal_logon property, so the login is a plain user connection.
        if (!StringUtils.isBlank(role)) {
            properties.put("internal_logon", role);
        }
        // Custom properties are added after this, so a configured value for any of these keys
        // wins.
        properties.put("useFetchSizeWithLongColumn", "true");

        // Only the two 12c formats set oracle.net.disableOob; plain ORACLE leaves it at the driver
        // default.
        if (sqlFormat == SqlFormat.ORACLE_12C || sqlFormat == SqlFormat.ORACLE_12_2C_PLUS) {
            properties.put("oracle.net.disableOob", "true");
        }

        //add custom properties
        properties.putAll(getConfig().getCustomProperties());

        ConnectionEndpoint endpoint = openEndpoint();
        try {
            // The service name is appended only when it is set, for example
            // jdbc:oracle:thin:@//host:1521/ORCL; otherwise the URL stops at the port.
            Connection connection = connect(
                    "jdbc:oracle:thin:@//"
                            + endpoint.getHost()
                            + ":" + endpoint.getPort()
                            + (Strings.isNullOrEmpty(getConfig().getServiceName()) ? "" : "/" + getConfig().getServiceName())
                    , properties
            );
            return new OracleSession(this, getConfig(), connection, this::createStatementBuilder, new OracleTimestampParser())
                    .onClose(endpoint::close);
        } catch (Exception e) {
            endpoint.close();
            throw e;
        }
    }

}
