package t3.sqlnosql;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The JDBC driver files the user installs, by driver type, and connecting through them. The
 * drivers directory is ~/.t3/drivers unless another is given.
 */
public class DriverFiles {
    private final DriverFileManager manager;

    public DriverFiles() {
        this(Paths.get(System.getProperty("user.home"), ".t3", "drivers"));
    }

    public DriverFiles(Path driversDirectory) {
        manager = new DriverFileManager(driversDirectory);
    }

    public void install(DriverType driverType, Path driverFile) throws IOException {
        manager.installDriver(driverType, driverFile);
    }

    public List<Path> list(DriverType driverType) throws IOException {
        return manager.listDriverFiles(driverType);
    }

    public void clear(DriverType driverType) throws IOException {
        manager.clearDriverDirectory(driverType);
    }

    public void deleteAll() throws IOException {
        manager.deleteAll();
    }

    /**
     * With driver files of the type, the driver class is loaded from them and registered once as a
     * DriverWrapper, which DriverManager accepts whatever loaded the driver. Without, the class is
     * loaded from the class path. DriverManager then picks the driver for the URL.
     */
    public Connection connect(DriverType driverType, String url, Properties properties) throws Exception {
        List<Path> files = list(driverType);
        if (files.isEmpty()) {
            Class.forName(driverType.getClassName());
        } else if (Collections.list(DriverManager.getDrivers()).stream()
                .noneMatch(d -> d instanceof DriverWrapper && ((DriverWrapper) d).isDriverClass(driverType.getClassName()))) {
            URL[] urls = new URL[files.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = files.get(i).toUri().toURL();
            }
            ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
            Driver driver = (Driver) Class.forName(driverType.getClassName(), true, loader).getDeclaredConstructor().newInstance();
            DriverManager.registerDriver(new DriverWrapper(driver));
        }
        return DriverManager.getConnection(url, properties);
    }
}
