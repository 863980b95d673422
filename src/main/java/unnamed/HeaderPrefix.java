package unnamed;

/** The mark at the start of the header lines of a report file. */
public final class HeaderPrefix {

	/**
	 * This is the only instance, since the constructor is private.
	 */
	public static final HeaderPrefix INSTANCE = new HeaderPrefix();

	private HeaderPrefix() {
	}

	public String prefix() {
		return "#";
	}
}
