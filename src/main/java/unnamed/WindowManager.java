package unnamed;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.MenuSelectionManager;
import javax.swing.ToolTipManager;

/** The dialogs open over the application window, and the two window options of the settings. */
public class WindowManager {

	/**
	 * Copy-on-write, so the list can be walked while windows open or close; add keeps each window
	 * once.
	 */
	private final List<Window> windows = new CopyOnWriteArrayList<>();
	private boolean optionOne;
	private boolean optionTwo;

	public void add(Window window) {
		if (!windows.contains(window))
			windows.add(window);
	}

	public void remove(Window window) {
		windows.remove(window);
	}

	/** Closes open menus and tooltips, before a file chooser opens. */
	public void dismissPopups() {
		MenuSelectionManager.defaultManager().clearSelectedPath();
		ToolTipManager manager = ToolTipManager.sharedInstance();
		// Turning the tooltip manager off and on hides any tooltip now showing; a manager already
		// off is left off.
		if (manager.isEnabled()) {
			manager.setEnabled(false);
			manager.setEnabled(true);
		}
	}

	public void setOptionOne(boolean optionOne) {
		this.optionOne = optionOne;
	}

	public void setOptionTwo(boolean optionTwo) {
		this.optionTwo = optionTwo;
	}
}
