package unnamed;

import java.io.File;

/** Names files in the image format of a given file. */
public final class FileNaming {

	private final ImageFormat format;

	/**
	 * Only forFile makes instances, so the format is never UNKNOWN.
	 */
	private FileNaming(ImageFormat format) {
		this.format = format;
	}

	/** The naming in the format of the file (PNG when its format is not known). */
	public static FileNaming forFile(File file) {
		ImageFormat format = ImageFormat.fromFile(file);
		// An unknown format becomes PNG, so names made here always get a real extension.
		return new FileNaming(format == ImageFormat.UNKNOWN ? ImageFormat.PNG : format);
	}

	/** The name with this format's extension, in place of its own with {@code replace}. */
	public String withName(String name, boolean replace) {
		return format.fileName(name, replace);
	}
}
