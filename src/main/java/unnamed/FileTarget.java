/*
 * Holds a path and its flags in public fields, with no behaviour.
 */
package unnamed;

import java.nio.file.Path;

public class FileTarget {
    public Path path;
    public boolean recursive;
    public boolean followLinks;
    public boolean loaded;
    public boolean keepExisting;
}
