package unnamed;

import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/** Makes the record of a conversion of a file (its format named by the file's extension). */
public final class ProcessInfoFactory {

	private ProcessInfoFactory() {
	}

	public static AxisItem.ProcessInfo create(Path file, EntryOrigin origin, Project project) {
		AxisItem.ProcessInfo info = new AxisItem.ProcessInfo();
		// The extension has no dot: "scan.las" gives "las". A root path has no file name, and
		// String.valueOf turns that into text with no extension.
		info.formatName = FilenameUtils.getExtension(String.valueOf(file.getFileName()));
		return info;
	}
}
