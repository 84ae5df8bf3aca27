/*
 * Keeps JDBC driver files on disk, with one subdirectory for each DriverType under a root
 * directory. installDriver replaces a type's subdirectory with a single copied file.
 * listDriverFiles returns an optional preconfigured path from Settings, followed by everything in
 * that subdirectory. clearDriverDirectory empties a subdirectory and deleteAll removes the whole
 * root. Every per-type method resolves its folder through driverDirectory, so a type with no
 * mapping throws UnsupportedOperationException.
 */
package t3.sqlnosql;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;

import t3.utils.settings.Settings;

class DriverFileManager {

    private final Path driversDirectory;

    public DriverFileManager(Path driversDirectory) {
        this.driversDirectory = driversDirectory;
    }

    public void installDriver(DriverType driverType, Path driverFile) throws IOException {
        Path driverDirectory = driverDirectory(driverType);
        // Deleting the directory first leaves only the new file in it, so a later listing returns
        // that file alone, plus any preconfigured path.
        FileUtils.deleteDirectory(driverDirectory.toFile());
        Files.createDirectories(driverDirectory);

        FileUtils.copyFileToDirectory(driverFile.toFile(), driverDirectory.toFile());
    }

    /**
     * Only the Oracle driver class maps to a settings key; every other class yields null.
     */
    private String resolveDriverPath(String driverClass) {
        if ("oracle.jdbc.OracleDriver".equals(driverClass)) {
            return "OracleJDBCDriverPath";
        } else {
            return null;
        }
    }

    public List<Path> listDriverFiles(DriverType driverType) throws IOException {
        List<Path> drivers = new LinkedList<>();

        String preconfiguredPath = resolveDriverPath(driverType.getClassName());
        preconfiguredPath = Settings.get(preconfiguredPath);

        // The preconfigured file is listed first, and only when it exists on disk.
        if (preconfiguredPath != null) {
            Path path = Paths.get(preconfiguredPath);
            if(Files.exists(path)){
                drivers.add(path);
            }
        }

        Path driverDirectory = driverDirectory(driverType);
        if (Files.exists(driverDirectory)) {
            // try-with-resources closes the directory stream; an UncheckedIOException raised while
            // collecting is unwrapped, so callers get the checked IOException this method
            // declares.
            try (Stream<Path> files = Files.list(driverDirectory)) {
                drivers.addAll(files.collect(Collectors.toList()));
            } catch (UncheckedIOException e) {
                throw e.getCause();
            }
        }

        return drivers;
    }

    public void clearDriverDirectory(DriverType driverType) throws IOException {
        Path driverDirectory = driverDirectory(driverType);
        // A missing directory is left alone; cleanDirectory removes its contents but keeps the
        // directory itself.
        if (Files.exists(driverDirectory)) {
            FileUtils.cleanDirectory(driverDirectory.toFile());
        }
    }

    public void deleteAll() throws IOException {
        FileUtils.deleteDirectory(driversDirectory.toFile());
    }

    private Path driverDirectory(DriverType driverType) {
        String directoryName;
        switch (driverType) {
            case MYSQL_DRIVER:
                directoryName = "mysql";
                break;
            case MSSQL_DRIVER:
                directoryName = "mssql";
                break;
            case ORACLE_DRIVER:
                directoryName = "oracle";
                break;
            case POSTGRE_DRIVER:
                directoryName = "postgres";
                break;
            case DB2_DRIVER:
                directoryName = "db2";
                break;
            case SYBASE:
                directoryName = "sybase";
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return driversDirectory.resolve(directoryName);
    }
}
