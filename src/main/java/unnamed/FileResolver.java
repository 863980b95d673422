package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * Finds the files of the project library and of projects.
 */
public class FileResolver {

    private FileResolver() {
    }

    /**
     * @return the file of the given name in the directory, which is created if missing
     */
    public static File resolve(Path directory, String name) {
        // The result of mkdirs is ignored: it is false both when the folder already exists and
        // when it cannot be made, so a failure shows only when the file is written.
        directory.toFile().mkdirs();
        return directory.resolve(name).toFile();
    }

    /**
     * @return the file of the given name below the base directory
     */
    public static File resolveFile(Path baseDirectory, String name) {
        return baseDirectory.resolve(name).toFile();
    }

    /**
     * @param file a project file, or a project folder
     * @param create whether the folder of the file is created when missing
     * @return the project file: the file itself, or the configuration file (AppConfig.DEFAULT_FILE) of the folder
     */
    public static File resolveFile(File file, boolean create) {
        // A path that does not exist yet is not a directory, so it is taken as the project file
        // itself.
        File resolved = file.isDirectory() ? new File(file, AppConfig.DEFAULT_FILE) : file;
        if (create && resolved.getParentFile() != null) {
            resolved.getParentFile().mkdirs();
        }
        return resolved;
    }
}
