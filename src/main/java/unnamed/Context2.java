package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;

/**
 * A job's progress report: its name and arguments, its log, its progress value and the view that
 * shows it. {@link #DEFAULT} reports to the console.
 */
public interface Context2 extends Context, BiConsumer<Float, String> {

	/**
	 * One shared console report, made once when the interface is loaded.
	 */
	Context2 DEFAULT = new ConsoleProgress(false);

	void logInfo(String text);

	void logEntry(String key, String value);

	void logMessage(String text);

	List<String> getHistory();

	void setLevel(int level);

	int getCount();

	Runner getParent();

	String getLabel();

	void setName(String name);

	void setOptions(String[] options);

	void setPrefix(String prefix);

	void setArgs(String[] arguments);

	Component createView(DisplayMode displayMode);

	AbstractButton createButton();

	void reset();

	void printStatus();

	void finish();

	boolean setProgress(Float progress);

	float getProgress();

	void resetTimer();

	long getStartTime();

	long getElapsed();

	@Override
	ProgressBar getState();

	/** Reports progress (a negative value: unknown) with a message. */
	default void accept(Float progress, String message) {
		// A null or negative progress leaves the value unchanged, and an empty message is not
		// logged, so either part may be left out.
		if (progress != null && progress >= 0)
			setProgress(progress);
		if (!StringUtil.isEmpty(message))
			logInfo(message);
	}

	default void status(String message) {
		logInfo(message);
	}

	/** The log of the job's entries; none by default. */
	default ActionSet getLogger() {
		return null;
	}

	/** Whether the status can be printed: the job keeps a log and the console is not quiet. */
	default boolean canPrint() {
		// The default getLogger gives null, so a job that does not override it never prints.
		return getLogger() != null && !DebugFlags.isQuiet();
	}

	default void log(String message) {
		logInfo(message);
	}

	/** Shows the message as the job's current one. */
	default void setMessage(String message) {
		logMessage(message);
	}

	default void reportInfo(String message) {
		info(message);
	}

	default void reportWarning(String message) {
		warn(message);
	}

	default void reportError(String message) {
		error(message);
	}

	/** Reports the outcome of a step. */
	default void reportResult(String message) {
		logMessage(message);
	}

	/** Reports a failure with its cause. */
	default void fail(String message, Throwable cause) {
		error(message);
		// With a null cause only the message is logged.
		if (cause != null)
			error(Log.stackTrace(cause));
	}

	default void report(Exception e) {
		error(Log.stackTrace(e));
	}

	/** Whether the job is running: a finished job is finished. */
	default void setActive(boolean active) {
		// Passing true does nothing; only false has an effect.
		if (!active)
			finish();
	}

	/** What watches the job's progress: the report itself. */
	default Context2 getMonitor() {
		// Unless overridden, the report watches itself.
		return this;
	}
}
