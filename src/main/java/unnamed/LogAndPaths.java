/*
 * Holds a replaceable static log sink and static factories that return Path and File wrappers. The
 * sink starts as LogSink.NOP, and logFormatted sends its text there until other code in the
 * package assigns a different sink. The File factories come in two parallel sets built from the
 * same argument shapes: one set constructs ReadFile and the other WriteFile.
 */
package unnamed;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

public class LogAndPaths {
    /**
     * Package-visible and non-final so code in the package can redirect logging; reads and writes
     * of this field are not synchronized.
     */
    static LogSink sink;
    
    static {
        LogAndPaths.sink = LogSink.NOP;
    }
    
    /**
     * Formatting runs before the sink is called, so a pattern that does not match its arguments
     * throws here, even while the sink is the NOP one.
     */
    static void logFormatted(final String s, final Object... array) {
        LogAndPaths.sink.accept(String.format(s, array));
    }
    
    public static Path wrapPath(final Path path) {
        return new PathWrapper(path);
    }
    
    public static Path pathFromUri(final URI uri) {
        return new PathWrapper(uri);
    }
    
    public static Path pathFromString(final String s) {
        return new PathWrapper(s);
    }
    
    public static File wrapFile(final File file) {
        return new ReadFile(file);
    }
    
    public static File fileFromUri(final URI uri) {
        return new ReadFile(uri);
    }
    
    public static File fileInChild(final File file, final String s) {
        return new ReadFile(file, s);
    }
    
    public static File fileFromPath(final String s) {
        return new ReadFile(s);
    }
    
    public static File fileInParent(final String s, final String s2) {
        return new ReadFile(s, s2);
    }
    
    /**
     * Takes the same argument shapes as the ReadFile factories above, but builds WriteFile
     * instances.
     */
    public static File wrapFileAlt(final File file) {
        return new WriteFile(file);
    }
    
    public static File altFileFromUri(final URI uri) {
        return new WriteFile(uri);
    }
    
    public static File altFileInChild(final File file, final String s) {
        return new WriteFile(file, s);
    }
    
    public static File altFileFromPath(final String s) {
        return new WriteFile(s);
    }
    
    public static File altFileInParent(final String s, final String s2) {
        return new WriteFile(s, s2);
    }
}
