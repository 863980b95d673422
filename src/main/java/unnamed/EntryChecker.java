package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The validation service of subscribed files: files are registered with it (submitted, then pending),
 * their notes are updated, and a pending file is validated or refused.
 */
public class EntryChecker {

	/**
	 * Copy-on-write, so lookups can run while other files are registered, without locking.
	 */
	private final List<Path> registered = new CopyOnWriteArrayList<>();
	private boolean enabled = true;

	/** Submits the file: its validation is opened, pending. */
	public void register(FileEntry file) {
		if (file == null)
			return;
		// Registering again puts the file back to pending even after a decision. Its path is kept
		// only once.
		file.setState(HolderState.PENDING, true);
		if (!registered.contains(file.getPath()))
			registered.add(file.getPath());
	}

	/** Sends the file's current notes with its validation. */
	public void update(FileEntry file) {
		if (file != null && file.getValidation() != null)
			file.getValidation().setNotes(file.getNotes());
	}

	/** Whether the file was submitted to this service. */
	public boolean accepts(FileEntry file) {
		return file != null && registered.contains(file.getPath());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Decides on a pending file: validated, or refused; false when the file waits for no decision here. */
	public boolean apply(FileEntry file, boolean refuse) {
		// Only a registered file that is still pending is decided, so a second call on the same
		// file returns false.
		if (!accepts(file) || file.getHolderState() != HolderState.PENDING)
			return false;
		file.setState(refuse ? HolderState.REFUSED : HolderState.VALIDATED, false);
		return true;
	}
}
