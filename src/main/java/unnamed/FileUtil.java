package unnamed;

import java.io.File;

/** File helpers of the report tools. */
public class FileUtil {

	/** Makes the folder a file is to be written in, and removes an older file of that name. */
	public static boolean prepareForWrite(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs())
			return false;
		// This is false when the folder cannot be made or an existing file cannot be deleted.
		return !file.exists() || file.delete();
	}
}
