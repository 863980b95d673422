package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** A job that runs in the background and reports its progress (0..100), title and message; it can be
 *  cancelled. Schedulers attach to the tasks they run. The static settings bound how tasks split work. */
public class Task {

	/** Share of the work given to each step, and the bounds of the number of steps. */
	public static float factor = 1.0f;
	public static int minCount = 1;
	public static int maxCount = 100;

	private static String tag;

	private final String name;
	private final Consumer<Task> work;
	private final PropertyMap properties = new PropertyMap();
	/**
	 * Copy-on-write, so schedulers can attach or detach while others iterate the list.
	 */
	private final List<StepScheduler> schedulers = new CopyOnWriteArrayList<>();
	private final ProgressBar progressBar = new ProgressBar();
	private String storeKey;
	private ProgressStages stages;
	/**
	 * Volatile because the runner thread writes these fields while other threads read them.
	 */
	private volatile float progress;
	private volatile String title;
	private volatile String message;
	private volatile boolean active;
	private volatile boolean done;
	private volatile boolean cancelled;

	/** A task of that name that does the work (the work reports progress on the task it is given). */
	public Task(String name, Consumer<Task> work) {
		this.name = name;
		this.work = work;
	}

	/** The tag of the task table's rows; none unless set. */
	public static String getTag() {
		return tag;
	}

	public String getName() {
		return name;
	}

	/**
	 * The key is the name, so tasks with the same name have the same key.
	 */
	public String getKey() {
		return name;
	}

	/** The data the task carries (the items it works on). */
	public PropertyMap getProperties() {
		return properties;
	}

	/** Key of the scheduler store that keeps the task; null for the first store. */
	public String getStoreKey() {
		return storeKey;
	}

	public ProgressStages getStages() {
		return stages;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void attach(StepScheduler scheduler) {
		// A scheduler is attached at most once.
		if (!schedulers.contains(scheduler))
			schedulers.add(scheduler);
	}

	public void detach(StepScheduler scheduler) {
		schedulers.remove(scheduler);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The progress in percent. */
	public int getProgress() {
		// Truncated: 99.9 reads as 99.
		return (int) progress;
	}

	public void setProgress(float percent) {
		// Clamped to 0..100; for example 120 gives 100 and -5 gives 0.
		progress = Math.max(0f, Math.min(100f, percent));
		progressBar.setValue(progress);
	}

	public void addProgress(float percent) {
		// Clamped as well, so repeated additions stop at 100.
		setProgress(progress + percent);
	}

	/** Starts the work in the background; a task runs once. */
	public synchronized void execute() {
		// A task runs at most once. A call while it runs or after it finished does nothing.
		if (active || done)
			return;
		active = true;
		Thread runner = new Thread(() -> {
			try {
				// A task cancelled before its thread starts skips the work but still ends in
				// finish().
				if (work != null && !cancelled)
					work.accept(this);
			} catch (RuntimeException e) {
				// Runtime exceptions are logged rather than rethrown; the task is finished anyway.
				Log.logger.error(Log.stackTrace(e));
			} finally {
				finish();
			}
		}, name == null ? "task" : name);
		// A daemon thread, so a running task does not keep the JVM alive at exit.
		runner.setDaemon(true);
		runner.start();
	}

	/** Marks the task done (its progress full unless it was cancelled). */
	public void finish() {
		// A cancelled task keeps the progress it had reached.
		if (!cancelled)
			setProgress(100f);
		active = false;
		done = true;
	}

	public void cancel() {
		// Only sets the flag. The running work stops early only if it checks isCancelled().
		cancelled = true;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDone() {
		return done;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
