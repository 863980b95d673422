package unnamed;

/** The result of converting a record's data: the converted file's name and its size in bytes. */
public class ConversionResult {

	private final String name;
	private final long size;

	public ConversionResult(String name, long size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	@Override
	public String toString() {
		// Only the name is shown, so lists display it without the size.
		return name;
	}
}
