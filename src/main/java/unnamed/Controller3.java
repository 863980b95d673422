package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The controller of an action window: runs the commands of its buttons and menus, and holds the
 * settings of the animation engine that its options panel edits.
 */
public class Controller3 {

	/** The categories of windows kept on top; none by default. */
	private static String[] categories;

	public boolean enabled = true;
	public int speed;
	public int delay;
	public boolean stepping;
	/**
	 * The scale starts at 1, so a new controller does not scale.
	 */
	public float scale = 1f;

	private final AppContext4 context;
	private final Map<String, Runnable> commands = new LinkedHashMap<>();
	private ActionFrame frame;
	private final String title;

	public Controller3(AppContext4 context, String title) {
		this.context = context;
		this.title = title;
	}

	/**
	 * The array itself is returned, not a copy; it is null until something assigns it.
	 */
	public static String[] getCategories() {
		return categories;
	}

	public AppContext4 getContext() {
		return context;
	}

	/** The window of the controller, made on first use. */
	public ActionFrame getFrame() {
		// Later calls return the same window.
		if (frame == null)
			frame = new ActionFrame(this, title);
		return frame;
	}

	/** Runs the command of a button or menu. */
	public void handleCommand(String command) {
		// An unknown or null command only logs a warning.
		Runnable action = commands.get(command);
		if (action != null)
			action.run();
		else
			Log.logger.warn("no action for command " + command);
	}
}
