package unnamed;

/**
 * Where the XML of a file lies and how it is stored: for an E57 file the physical offset of its XML section
 * and its page size (flags), the logical length of the XML and the file's length; a plain XML file starts at
 * 0 and has no pages (flags 0).
 */
public class FileStamp {

	public long offset;
	/** The page size of an E57 file (each page ends in a checksum); 0 for a plain file. */
	public int flags;
	/** The bytes of the XML. */
	public long byteCount;
	/** The bytes of the file. */
	public long length;

	public boolean isPaged() {
		// Only a positive page size marks a paged file; 0 means plain XML.
		return flags > 0;
	}
}
