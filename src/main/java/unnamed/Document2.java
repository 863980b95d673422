package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.BufferStore;
import app.cache.Event2;

/**
 * One scan of a scan folder: the folder of the scan and its E57 point files; or an image loaded as pages
 * (ImageLoadTask): the image, whose context holds its buffers, at a zoom level. Listeners wait on its image.
 */
public class Document2 extends Event2<BufferedImage> {

	/** Extension of the point files of a scan. */
	public static final String E57_EXTENSION = ".e57";

	/**
	 * The folder is a scan folder, or a single E57 file that is read as the whole scan.
	 */
	private final Path folder;
	private final ImageItem image;
	private final int level;

	public Document2(Path folder) {
		// A scan has no image and level 0, so getContext3 gives null and total gives 0.
		this(folder, null, 0);
	}

	public Document2(Path folder, ImageItem image, int level) {
		this.folder = folder;
		this.image = image;
		this.level = level;
	}

	/** The image of the document; null for a scan. */
	public ImageItem getImageItem() {
		return image;
	}

	/** The buffers of the image (by Lookup2); null for a scan. */
	public Context3 getContext3() {
		return image == null ? null : image.getContext();
	}

	/** The zoom level the image's pages are read at. */
	public int getSource() {
		return level;
	}

	/** The key of the document in the settings: its file. */
	public Object getKey() {
		// Absolute and normalized, so relative and "a/./b" spellings of one folder give the same
		// key.
		return folder.toAbsolutePath().normalize().toString();
	}

	/** Bytes of the given buffers as ARGB images (4 bytes a pixel), read from their file headers. */
	public long total(Lookup2... kinds) {
		Context3 context = getContext3();
		long bytes = 0;
		for (Lookup2 kind : kinds) {
			// With no context every kind is skipped, and a kind the context lacks adds nothing.
			BufferStore buffer = context == null ? null : context.lookup(kind);
			// 4L makes the product long: 4 x 30000 x 30000 is 3.6e9, which would overflow an int.
			if (buffer != null)
				bytes += 4L * buffer.getWidth() * buffer.getHeight();
		}
		return bytes;
	}

	public String getName() {
		Path name = folder.getFileName();
		// getFileName is null for a root such as "/", so the whole path is shown instead.
		return name == null ? folder.toString() : name.toString();
	}

	public Path getFolder() {
		return folder;
	}

	/** The E57 files of the scan (of its folder, or the scan file itself). */
	public List<File> getFiles() {
		File dir = folder.toFile();
		// A path that is a file is the scan itself; a file without the .e57 ending gives no files.
		if (dir.isFile())
			return isE57(dir) ? List.of(dir) : List.of();
		File[] files = dir.listFiles(Document2::isE57);
		// listFiles gives null for a missing or unreadable folder, which yields an empty list. The
		// list is copied because List.of cannot be sorted.
		List<File> list = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
		// Natural File order (by path), so the files come in the same order on every call.
		list.sort(null);
		return list;
	}

	public static boolean isE57(File file) {
		// The ending is matched without regard to case, so "SCAN.E57" counts.
		return file.isFile() && file.getName().toLowerCase().endsWith(E57_EXTENSION);
	}

	/** The bytes of the scan's point files. */
	public long size() {
		long size = 0;
		// A file removed since it was listed has length 0 and adds nothing.
		for (File file : getFiles())
			size += file.length();
		return size;
	}

	@Override
	public String toString() {
		return getName();
	}
}
