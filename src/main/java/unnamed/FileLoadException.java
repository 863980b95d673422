/*
 * Unchecked exception recording the Downloader that raised it together with the file and index
 * concerned, built from either a message or an underlying exception.
 */
package unnamed;

import java.io.File;

/**
 * Exception carrying the file and index it concerns.
 */
class FileLoadException extends RuntimeException {
    final Downloader owner;
    private File file;
    private int    index;

    public FileLoadException(Downloader theOwner,
                             String str,
                             File f,
                             int index) {
        super(str);
        owner = theOwner;
        file = f;
        this.index = index;
    }

    public FileLoadException(Downloader theOwner,
                             Exception e,
                             File f,
                             int index) {
        // Wrapping sets the exception as the cause, and the message becomes its toString text.
        super(e);
        owner = theOwner;
        file = f;
        this.index = index;
    }
}
