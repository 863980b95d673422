package unnamed;

import app.cache.BufferStore;
import app.cache.ComparisonOption;

/** The images of an image item, by kind, read from its files. */
public class ImageSet {

	private final FileInfo files;

	public ImageSet(FileInfo files) {
		this.files = files;
	}

	/** The buffer of the image of that kind, loaded as the option asks; null when the item has no files. */
	public BufferStore get(ImageKind kind, ComparisonOption option) {
		// The set keeps no buffers itself; each call goes to the item's FileInfo.
		return files == null ? null : files.getBuffer(kind.getMode(), option);
	}
}
