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

    /**
     * The name with the extension: kept when it has it already; else the extension is appended,
     * or, with {@code replace}, put in place of the name's own extension.
     */
    default String resolve(String name, boolean replace) {
        String extension = getExtension();
        // Nothing is added for a null name, a filter without extension, or a name already ending
        // with it in any case.
        if (name == null || extension.isEmpty() || name.toLowerCase().endsWith(extension.toLowerCase())) {
            return name;
        }
        if (replace) {
            int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            int dot = name.lastIndexOf('.');
            // Only a dot after the first character of the last path part counts. With ".lic" and
            // replace, "a.txt" gives "a.lic", while ".profile" gives ".profile.lic" and "d.x/f"
            // gives "d.x/f.lic".
            if (dot > sep + 1) {
                name = name.substring(0, dot);
            }
        }
        return name + extension;
    }

    /** The extension, as {@link #getExtension()}. */
    default String extension() {
        return getExtension();
    }

    @Override
    default boolean accept(File file) {
        return accepts(file);
    }
}
