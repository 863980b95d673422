/*
 * Holds one file with its name, its byte size read once at construction, and a load progress that
 * starts at 0 and changes only through setProgress.
 */
package unnamed;

import java.io.File;

public class ImageFile {

    final AppController app;

    private File  file;           // the file located information
    private long  length;         // the file size (in bytes)
    private float progress;       // the progress (load)
    private String name;          // the file name

    public ImageFile(final AppController controller, final File f ,final String name) {
        super();

        this.app=controller;
        this.file     = f;
        this.name     = name;
        // The size is read once here, so later changes to the file on disk are not reflected.
        this.length   = f.length();
        this.progress = 0.0F;
    }

    public File getFile() {

        return file;
    }

    public long getLength() {

        return length;
    }

    public float getProgress() {

        return progress;
    }

    public String getName() {

        return name;
    }

    public void setProgress(final float value) {

        progress = value;
    }

}
