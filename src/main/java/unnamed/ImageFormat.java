package unnamed;

import java.io.File;

/**
 * Image file formats the tools read and write, known by their file extension.
 * {@link #toString()} gives the extension with its dot, so a format can be appended to a base name.
 */
public enum ImageFormat {
    /**
     * UNKNOWN is skipped in matching, so fromFileName gives it only when no other format matches.
     */
    UNKNOWN("", "", false),
    /**
     * One main extension plus aliases; e.g. photo.JPEG matches JPG.
     */
    JPG(".jpg", "jpeg", false, ".jpeg"),
    PNG(".png", "png", true),
    BMP(".bmp", "bmp", true),
    GIF(".gif", "gif", true),
    TIF(".tif", "tiff", true, ".tiff");

    private final String extension;
    private final String formatName;
    private final boolean lossless;
    private final String[] otherExtensions;

    ImageFormat(String extension, String formatName, boolean lossless, String... otherExtensions) {
        this.extension = extension;
        this.formatName = formatName;
        this.lossless = lossless;
        this.otherExtensions = otherExtensions;
    }

    /** The extension with its dot, e.g. ".png". */
    public String getExtension() {
        return extension;
    }

    /** The format name ImageIO writers know it by. */
    public String getFormatName() {
        return formatName;
    }

    public boolean isLossless() {
        return lossless;
    }

    private boolean matches(String fileName) {
        if (this == UNKNOWN || fileName == null) {
            return false;
        }
        // Case is ignored: IMG.PNG matches PNG.
        String lower = fileName.toLowerCase();
        // Only the end of the name counts, so a dot inside a folder name never matches.
        if (lower.endsWith(extension)) {
            return true;
        }
        for (String other : otherExtensions) {
            if (lower.endsWith(other)) {
                return true;
            }
        }
        return false;
    }

    /** The format of a file name or path by its extension; UNKNOWN when none matches. */
    public static ImageFormat fromFileName(String fileName) {
        // Declaration order; the first format that matches wins.
        for (ImageFormat format : values()) {
            if (format.matches(fileName)) {
                return format;
            }
        }
        return UNKNOWN;
    }

    public static ImageFormat fromFile(File file) {
        return file == null ? UNKNOWN : fromFileName(file.getName());
    }

    public static ImageFormat forFile(File file) {
        return fromFile(file);
    }

    /** A lossless source (BMP, GIF, TIFF) converts to PNG without loss. */
    public boolean hasLosslessTarget() {
        // PNG is already the lossless target, so it has nothing of its own to convert to.
        return lossless && this != PNG;
    }

    public ImageFormat losslessTarget() {
        return PNG;
    }

    public ImageFormat lossyTarget() {
        return JPG;
    }

    /**
     * The file name with this format's extension: kept when it has it; else the extension is appended,
     * or, with {@code replace}, put in place of the name's own extension.
     */
    public String fileName(String name, boolean replace) {
        // A name already ending in this format's extension (any alias, any case) comes back
        // unchanged.
        if (name == null || matches(name)) {
            return name;
        }
        if (replace) {
            // Only a dot after the last separator, and not first in the name, starts an extension.
            // With PNG: photo.bmp gives photo.png on replace, photo.bmp.png otherwise; .hidden
            // stays whole.
            int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            int dot = name.lastIndexOf('.');
            if (dot > sep + 1) {
                name = name.substring(0, dot);
            }
        }
        return name + extension;
    }

    public String forName(String name, boolean replace) {
        return fileName(name, replace);
    }

    /** The file beside the source that a conversion to this format writes. */
    public File toTargetFile(File source, boolean replace) {
        String name = fileName(source.getName(), replace);
        File parent = source.getParentFile();
        // Without a parent the result is a bare name, relative like the source.
        return parent == null ? new File(name) : new File(parent, name);
    }

    /** A chooser filter spec for this format. */
    public FileFilterSpec toFilterSpec() {
        String[] extensions = new String[otherExtensions.length + 1];
        // Extensions go to the filter without their dot; e.g. JPG gives jpg and jpeg, described as
        // JPEG.
        extensions[0] = extension.substring(1);
        for (int i = 0; i < otherExtensions.length; i++) {
            extensions[i + 1] = otherExtensions[i].substring(1);
        }
        return new FileFilterSpec(formatName.toUpperCase(), extensions);
    }

    @Override
    public String toString() {
        return extension;
    }
}
