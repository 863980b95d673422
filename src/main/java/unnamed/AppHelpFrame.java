package unnamed;

/** The help text of an editor window, as its help button shows it. */
public class AppHelpFrame extends Messages {

	public AppHelpFrame(String key, Object... args) {
		// The key and arguments are passed to Messages unchanged.
		super(key, args);
	}
}
