package unnamed;

/** The texts of the application's resource table, once loaded; none are (the table ships empty). */
public final class ResourceStrings {

	private static String[] strings;

	private ResourceStrings() {
	}

	public static String[] load() {
		// The array itself is handed out, not a copy, and it is null while nothing is stored.
		return strings;
	}
}
