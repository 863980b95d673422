package app.progress;

import java.awt.Component;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import unnamed.ActionSet;
import unnamed.Context2;
import unnamed.DisplayMode;
import unnamed.ErrorSink;
import unnamed.LogWriters;
import unnamed.NotificationKind;
import unnamed.ProgressBar;
import unnamed.Runner;

/**
 * A notice of the notification list that reports the progress of a run: a title, a text, a progress bar,
 * the details (key, value) the run writes and its start time. It is the list's notice (ErrorSink) and the
 * run's progress report (Context2) at once; their members map onto the notice's own.
 */
public interface LogWriter extends ErrorSink, Context2 {

	/**
	 * The notice's kind, as the notification list sees it.
	 */
	@Override
	NotificationKind getType();

	void setLabelText(String text);

	void setDetailText(String text);

	/** The panel that shows the notice in the given mode. */
	JPanel buildPanel(DisplayMode mode);

	AbstractButton getButton();

	ProgressBar getProgressBar();

	/** The details of the run, if any. */
	ActionSet getDetail();

	void addDetail(String key, String value);

	void clearDetail();

	void resetStartTime();

	long getElapsedTime();

	/** Starts the report over: the timer from now, no progress shown. */
	@Override
	default void reset() {
		resetStartTime();
		// The timer restarts first, so the elapsed time counts from this reset; -1 shows no
		// progress.
		setProgress(-1f);
	}

	/** Reports a failure of the run. */
	default void fail(String message) {
		// Same as fail with null as the second argument.
		fail(message, null);
	}

	default void message(String text) {
		info(text);
	}

	default void exception(Exception e) {
		report(e);
	}

	/** A report that hands its progress and messages to the consumer (e.g. scaled into a part of this run) and the rest to this one. */
	default LogWriter wrap(BiConsumer<Float, String> consumer) {
		return new LogWriters.Wrapped(this, consumer);
	}

	// the notice, under ErrorSink's names

	@Override
	default void setMessage(String message) {
		setDetailText(message);
	}

	@Override
	default void setTitle(String title) {
		setLabelText(title);
	}

	@Override
	default JPanel configureFor(DisplayMode mode) {
		return buildPanel(mode);
	}

	@Override
	default AbstractButton getIconButton() {
		return getButton();
	}

	@Override
	default ActionSet getExtra() {
		return getDetail();
	}

	/**
	 * Does nothing: title and text come only through setTitle and setMessage.
	 */
	@Override
	default void handleMessage(String title, String message) {
	}

	@Override
	default void notifyPresenter() {
		refresh();
	}

	/**
	 * Uses ErrorSink's default for info; error and report below do the same.
	 */
	@Override
	default void info(String text) {
		ErrorSink.super.info(text);
	}

	@Override
	default void error(String text) {
		ErrorSink.super.error(text);
	}

	@Override
	default void report(Exception e) {
		ErrorSink.super.report(e);
	}

	// the progress report, under Context2's names

	@Override
	default void logInfo(String text) {
		// Replaces the detail text, as logMessage does; earlier text is not kept.
		setDetailText(text);
	}

	@Override
	default void logEntry(String key, String value) {
		addDetail(key, value);
	}

	@Override
	default void logMessage(String text) {
		setDetailText(text);
	}

	@Override
	default List<String> getHistory() {
		// The same list getCount counts.
		return getItems();
	}

	/**
	 * Levels are ignored here, as are options, prefix and arguments below.
	 */
	@Override
	default void setLevel(int level) {
	}

	@Override
	default int getCount() {
		return getItems().size();
	}

	@Override
	default Runner getParent() {
		// This report has no parent runner: always null.
		return null;
	}

	@Override
	default String getLabel() {
		return getText();
	}

	@Override
	default void setName(String name) {
		// The same label setTitle sets.
		setLabelText(name);
	}

	@Override
	default void setOptions(String[] options) {
	}

	@Override
	default void setPrefix(String prefix) {
	}

	@Override
	default void setArgs(String[] arguments) {
	}

	@Override
	default Component createView(DisplayMode displayMode) {
		return buildPanel(displayMode);
	}

	@Override
	default AbstractButton createButton() {
		return getButton();
	}

	@Override
	default void printStatus() {
		// Prints only when canPrint allows; the summary comes from the details (getDetail).
		if (canPrint())
			info(getLogger().getSummary());
	}

	@Override
	default void resetTimer() {
		resetStartTime();
	}

	@Override
	default long getElapsed() {
		return getElapsedTime();
	}

	@Override
	default ProgressBar getState() {
		return getProgressBar();
	}

	@Override
	default ActionSet getLogger() {
		return getDetail();
	}
}
