package unnamed;

/**
 * The sections (columns) of a file list, in the order a file header must name them: the fields of an
 * entry line (see {@link FileEntry#toLine(String)}).
 */
public enum FileSection {
	/**
	 * The order of these constants is the column order that headers must follow, so reordering
	 * them changes it.
	 */
	path,
	name,
	origin,
	state,
	date,
	validation,
	source,
	version,
	location
}
