package unnamed;

import java.io.File;

/**
 * A reader as the import dialog sees it: which import options it allows (subfolders, fixed placement,
 * skipping files already imported), whether it reads a given file, and its description.
 */
public interface ReaderEntry extends SectionType {

	boolean isSubfoldersEnabled();

	boolean supportsFile(File file);

	/** Whether the placement options (unit, position format) apply to its files. */
	boolean isFixed();

	/**
	 * Whether the option to skip files already imported is offered for this reader.
	 */
	boolean isSkipEnabled();

	/** The reader's description (name, title, filters). */
	ReaderSource getInfo();
}
