package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * A tool task shown as a form of settings: it works on a file (its path), reports in its log, and is run
 * once: {@link #run()} updates its status, executes it, and updates the status again. Observers are told of
 * a changed setting with the setting and its previous value.
 */
public abstract class Task2 {

	/** The task's log text. */
	protected String log = "";
	private Path path;
	private volatile boolean running;
	/**
	 * Copy-on-write, so observers can be added or removed while a change is being sent.
	 */
	private final List<Observer> observers = new CopyOnWriteArrayList<>();

	protected Task2() {
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		Path previous = this.path;
		this.path = path;
		// The status is updated before the observers hear of the change, which carries a null
		// setting and the previous path.
		updateStatus();
		fireChanged(null, previous);
	}

	/** Whether a path is set and the file is there. */
	public boolean hasPath() {
		// A path to a missing file counts as no path.
		return path != null && Files.exists(path);
	}

	public String getLog() {
		return log;
	}

	/** Sets the log text; true when it was taken. */
	public boolean setLog(String text) {
		// Null is stored as empty; the text is always taken.
		this.log = text == null ? "" : text;
		return true;
	}

	public boolean isRunning() {
		return running;
	}

	/** Runs the task; false when it failed. */
	public boolean run() {
		running = true;
		boolean done;
		try {
			// The status is updated with running still true, then again after the work ends.
			updateStatus();
			done = execute();
		} finally {
			// Cleared even when execute throws. In that case the final status update is skipped
			// and the exception propagates.
			running = false;
		}
		updateStatus();
		return done;
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	public void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	/** Tells the observers that the setting changed (from its previous value). */
	protected void fireChanged(Entry setting, Object previous) {
		// Each observer gets a null observable and a two-element array holding the setting and its
		// previous value.
		for (Observer observer : observers)
			observer.update(null, new Object[] { setting, previous });
	}

	/** Does the task's work; false when it failed. */
	protected abstract boolean execute();

	/** Brings the log up to date with the state of the task. */
	protected abstract void updateStatus();

	/** The settings the form shows. */
	public abstract Stream<Entry> getSettings();

	public abstract String getId();

	protected abstract String getTitle();

	protected abstract String getDescription();
}
