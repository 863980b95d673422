package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A hyperlink of an item: a web address ({@code URI}) or a file or folder ({@code Path}),
 * kept as the text it was given; opened with the desktop's browser or file manager.
 */
public class Border2 {

    private final String target;
    private final Class<?> kind;

    /** An empty link. */
    public Border2() {
        this("", URI.class);
    }

    public Border2(Object target, Class<?> kind) {
        // A null target becomes the empty text, so the link counts as empty. Surrounding blanks
        // are never kept.
        this.target = target == null ? "" : target.toString().trim();
        // A missing kind makes a web link.
        this.kind = kind == null ? URI.class : kind;
    }

    public boolean isEmpty() {
        return target.isEmpty();
    }

    /** True for a link to a file or folder. */
    public boolean isFile() {
        // Only Path and File kinds are file links. Any other kind is read as a web address.
        return Path.class.equals(kind) || File.class.equals(kind);
    }

    /** The linked path, or null for a web link or a text that is no path. */
    public Path getPath() {
        if (!isFile() || isEmpty()) {
            return null;
        }
        try {
            return Paths.get(target);
        } catch (InvalidPathException e) {
            return null;
        }
    }

    /** The web address, or null for a file link or a text that is no address. */
    private URI getUri() {
        if (isFile() || isEmpty()) {
            return null;
        }
        try {
            return new URI(target);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static boolean isValid(Border2 link) {
        return link != null && !link.isEmpty() && (link.isFile() ? link.getPath() != null : link.getUri() != null);
    }

    /** Opens a file with its program, or a folder in the file manager. */
    public static boolean open(Path path) {
        // A null or missing path, no desktop, or no OPEN action gives false instead of an
        // exception. An I/O failure is logged and also gives false.
        if (path == null || !Files.exists(path) || !Desktop.isDesktopSupported()
                || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            return false;
        }
        try {
            Desktop.getDesktop().open(path.toFile());
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    /** Opens the folder (of a file: the folder it is in). */
    public static boolean openFolder(Path path) {
        // A regular file is swapped for its folder. Anything else, including a missing path, goes
        // to open as it is, and open rejects missing paths.
        if (path != null && Files.isRegularFile(path)) {
            path = path.getParent();
        }
        return open(path);
    }

    public static boolean openDirectory(Path path) {
        return openFolder(path);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the text and whether it is a file link, not the exact kind: a Path link and a
        // File link with the same text are equal. hashCode uses the text only, which stays
        // consistent with this.
        return o instanceof Border2 && ((Border2) o).target.equals(target) && ((Border2) o).isFile() == isFile();
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public String toString() {
        return target;
    }
}
