package unnamed;

/** The folder last used, kept with the settings. */
public final class PathSettings {

	/**
	 * Empty, not null, until a folder is used.
	 */
	public static String lastPath = "";

	private PathSettings() {
	}
}
