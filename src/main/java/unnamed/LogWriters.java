/*
 * Supplies two LogWriter implementations that put up no notice of their own. NULL answers each
 * method it overrides with nothing: setters do nothing, and getters return empty text, an empty
 * list, -1, zero or null, while the type is a progress bar. Wrapped forwards every call to another
 * writer except accept, whose progress and message go to a given consumer instead. Unwatched keeps
 * no fields, and Wrapped holds only its two references.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import app.progress.LogWriter;

/** Progress reports that are no notice of their own. */
public final class LogWriters {

	/** Reports nowhere: a run nobody watches (its info, warn and error lines still go to the log). */
	public static final LogWriter NULL = new Unwatched();

	private LogWriters() {
	}

	private static final class Unwatched implements LogWriter {

		@Override
		public void setIndex(int index) {
		}

		@Override
		public int getIndex() {
			// Always -1, whatever setIndex was given, since nothing is stored.
			return -1;
		}

		@Override
		public String getText() {
			return "";
		}

		@Override
		public void refresh() {
		}

		@Override
		public List<String> getItems() {
			return Collections.emptyList();
		}

		@Override
		public void addItem(String item) {
		}

		@Override
		public void addItems(String[] items) {
		}

		@Override
		public void removeItem(String item) {
		}

		@Override
		public void removeItems(String[] items) {
		}

		@Override
		public NotificationKind getType() {
			// Reports itself as a progress bar although it never builds a panel, button or bar.
			return NotificationType.PROGRESSBAR;
		}

		@Override
		public void setLabelText(String text) {
		}

		@Override
		public void setDetailText(String text) {
		}

		@Override
		public JPanel buildPanel(DisplayMode mode) {
			// Callers must handle null here: there is no panel, button, bar or detail set to show.
			return null;
		}

		@Override
		public AbstractButton getButton() {
			return null;
		}

		@Override
		public ProgressBar getProgressBar() {
			return null;
		}

		@Override
		public ActionSet getDetail() {
			return null;
		}

		@Override
		public void addDetail(String key, String value) {
		}

		@Override
		public void clearDetail() {
		}

		@Override
		public void resetStartTime() {
		}

		@Override
		public long getElapsedTime() {
			// No start time is kept, so both elapsed and start time are 0.
			return 0;
		}

		@Override
		public boolean setProgress(Float progress) {
			// Returns false whatever the value, as nothing records it; getProgress stays 0.
			return false;
		}

		@Override
		public float getProgress() {
			return 0;
		}

		@Override
		public void finish() {
		}

		@Override
		public long getStartTime() {
			return 0;
		}
	}

	/** A report that hands progress and messages to a consumer and all else to the report it wraps. */
	public static final class Wrapped implements LogWriter {

		/**
		 * The writer that receives every call except accept.
		 */
		private final LogWriter target;
		/**
		 * Receives the progress and message of each accept call; they are not passed to target.
		 */
		private final BiConsumer<Float, String> consumer;

		public Wrapped(LogWriter target, BiConsumer<Float, String> consumer) {
			this.target = target;
			this.consumer = consumer;
		}

		/**
		 * Only this method bypasses target, so target's own display does not see these values
		 * unless consumer forwards them.
		 */
		@Override
		public void accept(Float progress, String message) {
			consumer.accept(progress, message);
		}

		@Override
		public void setIndex(int index) {
			target.setIndex(index);
		}

		@Override
		public int getIndex() {
			return target.getIndex();
		}

		@Override
		public String getText() {
			return target.getText();
		}

		@Override
		public void refresh() {
			target.refresh();
		}

		@Override
		public List<String> getItems() {
			return target.getItems();
		}

		@Override
		public void addItem(String item) {
			target.addItem(item);
		}

		@Override
		public void addItems(String[] items) {
			target.addItems(items);
		}

		@Override
		public void removeItem(String item) {
			target.removeItem(item);
		}

		@Override
		public void removeItems(String[] items) {
			target.removeItems(items);
		}

		@Override
		public NotificationKind getType() {
			return target.getType();
		}

		@Override
		public void setLabelText(String text) {
			target.setLabelText(text);
		}

		@Override
		public void setDetailText(String text) {
			target.setDetailText(text);
		}

		@Override
		public JPanel buildPanel(DisplayMode mode) {
			return target.buildPanel(mode);
		}

		@Override
		public AbstractButton getButton() {
			return target.getButton();
		}

		@Override
		public ProgressBar getProgressBar() {
			return target.getProgressBar();
		}

		@Override
		public ActionSet getDetail() {
			return target.getDetail();
		}

		@Override
		public void addDetail(String key, String value) {
			target.addDetail(key, value);
		}

		@Override
		public void clearDetail() {
			target.clearDetail();
		}

		@Override
		public void resetStartTime() {
			target.resetStartTime();
		}

		@Override
		public long getElapsedTime() {
			return target.getElapsedTime();
		}

		@Override
		public boolean setProgress(Float progress) {
			// setProgress still goes to target, unlike accept, so a progress given here reaches
			// target but not consumer.
			return target.setProgress(progress);
		}

		@Override
		public float getProgress() {
			return target.getProgress();
		}

		@Override
		public void finish() {
			// finish is forwarded; consumer is not told that the run has ended.
			target.finish();
		}

		@Override
		public long getStartTime() {
			return target.getStartTime();
		}
	}
}
