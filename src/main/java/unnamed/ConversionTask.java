package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture of a batch conversion: the variant files its item is read from (the original and the
 * thumbnail, in the item's folder), made from the picture where they are missing.
 */
class ConversionTask {

	/**
	 * Only these two variants are checked and made; other modes are left alone.
	 */
	private static final CompareMode[] VARIANTS = { CompareMode.ORIGINAL, CompareMode.THUMBNAIL };

	final ImageItem item;
	/** Set by {@link #inspect()}: some variant file is missing. */
	boolean needsConversion;
	private final List<CompareMode> missing = new ArrayList<>();

	ConversionTask(ImageItem item) {
		this.item = item;
	}

	/** Looks which variant files are missing. */
	void inspect() {
		// The list is cleared first, so a repeated inspect reflects the files as they are now.
		missing.clear();
		FileInfo info = item.getFileInfo();
		// Without file info nothing counts as missing, so no conversion is needed.
		if (info != null)
			for (CompareMode mode : VARIANTS)
				if (!Files.isRegularFile(info.getPath(mode)))
					missing.add(mode);
		needsConversion = !missing.isEmpty();
	}

	/** Writes the missing variant files from the picture; false when the picture or a file cannot be read or written. */
	boolean convert() {
		FileInfo info = item.getFileInfo();
		// Missing file info is handled like an unreadable picture: it is logged and false is
		// returned.
		BufferedImage image = info == null ? null : FileCopier.read(item.getSourcePath().toFile());
		if (image == null) {
			Log.logger.error(String.valueOf(item.getSourcePath()));
			return false;
		}
		try {
			Files.createDirectories(info.getDirectory());
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
		boolean ok = true;
		// convert works from the list of the last inspect; if that list is empty, nothing is
		// written and true is returned.
		for (CompareMode mode : missing) {
			BufferedImage converted = FileScanner.transformImage(mode, image, info.getFormat());
			File file = info.getPath(mode).toFile();
			// &= keeps going after a failure, so every missing file is tried; any failure makes
			// the result false.
			ok &= converted != null && FileCopier.write(converted, file, info.getFormat());
		}
		// missing is not re-read, so a failed run stays marked and a retry writes all the files
		// again.
		needsConversion = !ok;
		return ok;
	}
}
