package unnamed;

/** Loads the files of a list by their index; a file that cannot be loaded gives a FileLoadException naming it and its index. */
public interface Downloader {

	/**
	 * The index is the file's position in the list. A failure is reported by a FileLoadException,
	 * not by a return value.
	 */
	void load(int index);
}
