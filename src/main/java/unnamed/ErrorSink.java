package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** A notice that takes the messages of a run (a panel of a notification list, a console, a log): it
 *  shows a title and a text and keeps the lines written to it; info, warn and error lines also go to
 *  the log. */
public interface ErrorSink {

	void setIndex(int index);

	int getIndex();

	NotificationKind getType();

	void setMessage(String message);

	void setTitle(String title);

	String getText();

	/** The panel that shows the notice in the given mode. */
	JPanel configureFor(DisplayMode mode);

	void refresh();

	AbstractButton getIconButton();

	void handleMessage(String title, String message);

	/** Tells the presenter of the notice that it changed. */
	void notifyPresenter();

	List<String> getItems();

	void addItem(String item);

	void addItems(String[] items);

	void removeItem(String item);

	void removeItems(String[] items);

	/** More detail on the notice, if any. */
	ActionSet getExtra();

	/** Adds a line to the notice. */
	default void write(String output) {
		// Null lines are dropped, so warn(null) and print(level, null) log a null line but add
		// nothing to the notice.
		if (output != null)
			addItem(output);
	}

	/** Logs a line at the level of its severity and adds it to the notice. */
	default void logMessage(Severity severity, String text) {
		// Any severity other than ERROR and WARNING is logged as information.
		switch (severity) {
		case ERROR:
			Log.logger.error(text);
			break;
		case WARNING:
			Log.logger.warn(text);
			break;
		default:
			Log.logger.info(text);
		}
		write(text);
	}

	default void info(String text) {
		logMessage(Severity.INFO, text);
	}

	default void warn(Messages message) {
		logMessage(Severity.WARNING, message == null ? null : message.toString());
	}

	default void error(String text) {
		logMessage(Severity.ERROR, text);
	}

	/** Logs a message at the level: errors and warnings as such, the others as information. */
	default void print(LogLevel level, Messages message) {
		String text = message == null ? null : message.toString();
		// Levels other than ERROR and WARN become INFO lines on the notice.
		logMessage(level == LogLevel.ERROR ? Severity.ERROR : level == LogLevel.WARN ? Severity.WARNING : Severity.INFO, text);
	}

	default void report(Exception e) {
		// The exception becomes an error line: it is logged and added to the notice.
		error(Log.describe(e));
	}

	/** Ends the run: the presenter shows the notice as it now is. */
	default void close() {
		// Only the presenter is told; the lines written stay on the notice.
		notifyPresenter();
	}
}
