package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One scan of a scan folder: the folder of the scan and its E57 point files. */
public class Document2 {

	/** Extension of the point files of a scan. */
	public static final String E57_EXTENSION = ".e57";

	private final Path folder;

	public Document2(Path folder) {
		this.folder = folder;
	}

	public String getName() {
		Path name = folder.getFileName();
		return name == null ? folder.toString() : name.toString();
	}

	public Path getFolder() {
		return folder;
	}

	/** The E57 files of the scan (of its folder, or the scan file itself). */
	public List<File> getFiles() {
		File dir = folder.toFile();
		if (dir.isFile())
			return isE57(dir) ? List.of(dir) : List.of();
		File[] files = dir.listFiles(Document2::isE57);
		List<File> list = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
		list.sort(null);
		return list;
	}

	public static boolean isE57(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(E57_EXTENSION);
	}

	/** The bytes of the scan's point files. */
	public long size() {
		long size = 0;
		for (File file : getFiles())
			size += file.length();
		return size;
	}

	@Override
	public String toString() {
		return getName();
	}
}
