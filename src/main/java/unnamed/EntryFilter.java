package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter for the entries (files) of one type, known by their extension.
 */
public interface EntryFilter extends FileFilter {

    /** The extension with its leading dot, e.g. ".lic"; empty when the filter takes any file. */
    String getExtension();

    /** Glob pattern of the matching file names, e.g. "*.lic". */
    default String getPattern() {
        return "*" + getExtension();
    }

    /** True for a file (not a folder) whose name ends with the extension. */
    default boolean accepts(File file) {
        if (file == null || file.isDirectory()) {
            return false;
        }
        return file.getName().toLowerCase().endsWith(getExtension().toLowerCase());
    }

    @Override
    default boolean accept(File file) {
        return accepts(file);
    }
}
