/*
 * Turns an extension, a file name or a path into one lower-case extension without its dot. It then
 * uses that extension to accept files, build "*.ext" patterns and give names that extension. Two
 * filters with the same extension are equal, and an empty extension accepts every file that is not
 * a folder.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * Entry filter for one file extension. Built from the extension itself ("lic", ".lic")
 * or from a file name or path, whose extension it takes.
 */
public class EntryFileFilter implements EntryFilter {

    /** The extensions of the "all files" spec. */
    public static final String[] EXTENSIONS = { "*" };

    /** Takes every file, and no folder. */
    public static final EntryFileFilter DEFAULT = new EntryFileFilter("");

    private final String extension;

    public EntryFileFilter(String extensionOrName) {
        this.extension = extensionOf(extensionOrName);
    }

    public EntryFileFilter(File file) {
        this.extension = file == null ? "" : extensionOfName(file.getName());
    }

    public static EntryFileFilter forFile(File file) {
        return new EntryFileFilter(file);
    }

    /** The extensions (without dots) of the given filters, for a chooser filter. */
    public static String[] toExtensions(List<EntryFileFilter> filters) {
        // Filters with an empty extension are left out, so a list holding DEFAULT and a ".lic"
        // filter gives just {"lic"}.
        return filters.stream().map(f -> f.extension).filter(e -> !e.isEmpty()).toArray(String[]::new);
    }

    /**
     * Only the part after the last slash or backslash counts; a path or a dotted name gives the
     * text after its last dot, and a bare word is taken whole: "LIC" and ".lic" give "lic",
     * "a/Data.LIC" gives "lic", and "dir/lic" gives "" because it is a path with no dot.
     */
    private static String extensionOf(String text) {
        if (text == null) {
            return "";
        }
        String name = text.trim();
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        boolean isPath = sep >= 0;
        if (isPath) {
            name = name.substring(sep + 1);
        }
        if (isPath || name.contains(".")) {
            return extensionOfName(name);
        }
        return name.toLowerCase();
    }

    private static String extensionOfName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    @Override
    public String getExtension() {
        return extension.isEmpty() ? "" : "." + extension;
    }

    public File resolveFile(File file, boolean replace) {
        if (file == null) {
            return null;
        }
        File parent = file.getParentFile();
        // Only the file's own name gets the extension; the parent folder is kept as it was.
        String name = resolve(file.getName(), replace);
        return parent == null ? new File(name) : new File(parent, name);
    }

    @Override
    public boolean accepts(File file) {
        if (file == null || file.isDirectory()) {
            return false;
        }
        return extension.isEmpty() || file.getName().toLowerCase().endsWith(getExtension());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntryFileFilter && ((EntryFileFilter) o).extension.equals(extension);
    }

    @Override
    public int hashCode() {
        return extension.hashCode();
    }

    @Override
    public String toString() {
        return getPattern();
    }
}
