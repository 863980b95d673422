/*
 * Filters a Swing file chooser to show folders and files whose names end in one extension,
 * ignoring case.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter that shows folders and the files with one extension.
 */
public class ExtensionFilter extends FileFilter {

    private final String extension;
    private final String description;

    public ExtensionFilter(String extension, String description) {
        String ext = extension == null ? "" : extension.trim().toLowerCase();
        // Leading stars and dots are stripped, so "*.PNG" and ".png" both become "png", and a null
        // extension becomes empty.
        while (ext.startsWith("*") || ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        this.extension = ext;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        // An empty extension accepts every file; otherwise the dot is added back, so "png" matches
        // "a.PNG" but not "apng".
        return extension.isEmpty() || file.getName().toLowerCase().endsWith("." + extension);
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
