package unnamed;

/** The mark at the start of the first line of a detail report file, and how its values are filled in. */
public final class DetailPrefix {

	public static final DetailPrefix INSTANCE = new DetailPrefix();

	private DetailPrefix() {
	}

	public String prefix() {
		return "#";
	}

	/** The pattern with the values filled in (the values joined by tabs without a pattern). */
	public String format(String pattern, Object... values) {
		// Without a pattern, (1, "a", null) gives "1\ta\tnull": a tab goes before every value but
		// the first.
		if (pattern == null) {
			StringBuilder s = new StringBuilder();
			for (Object v : values)
				s.append(s.length() == 0 ? "" : "\t").append(v);
			return s.toString();
		}
		// With a pattern the values must match its format specifiers, or String.format throws.
		return String.format(pattern, values);
	}
}
