package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * A job's progress report: its name and arguments, its log, its progress value and the view that
 * shows it. {@link #DEFAULT} reports to the console.
 */
public interface Context2 extends Context {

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
		if (progress != null && progress >= 0)
			setProgress(progress);
		if (!StringUtil.isEmpty(message))
			logInfo(message);
	}

	default void status(String message) {
		logInfo(message);
	}

	/** Reports the outcome of a step. */
	default void b(String message) {
		logMessage(message);
	}

	/** Reports a failure. */
	default void f(String message) {
		error(message);
	}

	default void report(Exception e) {
		error(Log.stackTrace(e));
	}

	/** Whether the job is running: a finished job is finished. */
	default void setActive(boolean active) {
		if (!active)
			finish();
	}

	/** What watches the job's progress: the report itself. */
	default Context2 getMonitor() {
		return this;
	}
}
