package unnamed;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

/** The list of the messages the hub's actions give the user; shown messages also open a message box. */
public class ListHost {

	/** Largest size of a message text area. */
	public static final Dimension MAX_SIZE = new Dimension(600, 400);

	/**
	 * There is one list for the whole program.
	 */
	private static final ListHost INSTANCE = new ListHost();

	/**
	 * Copy-on-write, so messages can be added from any thread while getEntries copies a consistent
	 * snapshot.
	 */
	private final List<Messages> entries = new CopyOnWriteArrayList<>();

	public static ListHost getInstance() {
		return INSTANCE;
	}

	/** A message of the text of a key. */
	public Messages create(String key) {
		return new Messages(key);
	}

	public Messages createEntry(String key) {
		return create(key);
	}

	/** The text of a key. */
	public String lookup(String key) {
		return Messages.get(key);
	}

	/** Adds a message to the list (and the log). */
	public void add(Messages message) {
		entries.add(message);
		// String.valueOf logs "null" for a null message rather than throwing.
		Log.logger.info(String.valueOf(message));
	}

	/** Adds the text to the list and shows it in a message box (only in the log without a display). */
	public void showMessage(String text) {
		add(new Messages(null, text));
		// JOptionPane throws HeadlessException without a display; the active window may be null,
		// and the box is then centred on the screen.
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), text);
	}

	public List<Messages> getEntries() {
		// A copy, so changing it leaves the list as it is.
		return new ArrayList<>(entries);
	}

	public void clear() {
		entries.clear();
	}
}
