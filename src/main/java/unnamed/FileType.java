package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * Kinds of scan and image files the tools read and write.
 * Point-cloud scans (PTX, E57 with their colour variants) count as documents, panoramas and
 * their derived images as images.
 */
public enum FileType {
    /**
     * Several types share an extension, so an extension alone does not identify a type.
     */
    UNDEFINED("", "Unknown file type"),
    PTX(".ptx", "PTX scan"),
    PTXBW(".ptx", "PTX scan, grey intensity"),
    PTXRGB(".ptx", "PTX scan, RGB colour"),
    PTXRGBBW(".ptx", "PTX scan, RGB colour and intensity"),
    PANO(".jpg", "Panorama image"),
    UHD(".jpg", "UHD panorama image"),
    E57(".e57", "E57 scan"),
    E57BW(".e57", "E57 scan, grey intensity"),
    E57RGB(".e57", "E57 scan, RGB colour"),
    E57RGBBW(".e57", "E57 scan, RGB colour and intensity"),
    VIRTUAL(".jpg", "Virtual image"),
    POI(".jpg", "Point of interest image"),
    USERDATA(".xml", "User data"),
    BACKUP(".bak", "Backup copy");

    /**
     * UNDEFINED, USERDATA and BACKUP are in neither set; a new scan or image type must be added
     * here to be classed.
     */
    private static final Set<FileType> DOCUMENTS = EnumSet.of(PTX, PTXBW, PTXRGB, PTXRGBBW, E57, E57BW, E57RGB, E57RGBBW);
    private static final Set<FileType> IMAGES = EnumSet.of(PANO, UHD, VIRTUAL, POI);

    private final String extension;
    private final String tooltip;

    FileType(String extension, String tooltip) {
        this.extension = extension;
        this.tooltip = tooltip;
    }

    /** The file extension with its dot, e.g. ".ptx"; empty for UNDEFINED. */
    public String getExtension() {
        return extension;
    }

    public String getTooltip() {
        return tooltip;
    }

    /** Name of the icon shown for this type in file tables. */
    public String getIconName() {
        // For example, PTXRGB gives "filetype_ptxrgb.png".
        return "filetype_" + name().toLowerCase() + ".png";
    }

    public static Set<FileType> documentTypes() {
        // This returns a copy, so callers may change the set they get.
        return EnumSet.copyOf(DOCUMENTS);
    }

    public static Set<FileType> imageTypes() {
        return EnumSet.copyOf(IMAGES);
    }

    public static boolean isDocument(FileType type) {
        // A null type is neither a document nor an image, since EnumSet.contains returns false for
        // null.
        return DOCUMENTS.contains(type);
    }

    public static boolean isImage(FileType type) {
        return IMAGES.contains(type);
    }
}
