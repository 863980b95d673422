package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** A progress bar panel: a bar that shows a percentage (0..100) or runs indeterminate, with an optional
 *  text and an optional cancel button. The static helpers accept a missing (null) bar. */
public class ProgressBar extends JPanel implements java.beans.PropertyChangeListener {

	/**
	 * The bar counts tenths of a percent, so 12.34 percent is stored as 123.
	 */
	private static final int STEPS = 1000;

	private final JProgressBar bar = new JProgressBar(0, STEPS);
	private final JButton cancelButton = new JButton(UIManager.getIcon("InternalFrame.closeIcon"));
	/**
	 * Volatile, since the flag may be read from a worker thread while the button sets it.
	 */
	private volatile boolean cancelled;

	public ProgressBar() {
		this(true);
	}

	/** @param showText whether the bar shows its text (the percentage, or the text set on it) */
	public ProgressBar(boolean showText) {
		super(new BorderLayout());
		setOpaque(false);
		bar.setStringPainted(showText);
		add(bar, BorderLayout.CENTER);
		cancelButton.setVisible(false);
		cancelButton.addActionListener(e -> cancel());
		add(cancelButton, BorderLayout.EAST);
	}

	/** Sets the look: text shown, indeterminate, cancel button, text (null or empty: the percentage) and value. */
	public void configure(boolean showText, boolean indeterminate, boolean cancellable, String text, int percent) {
		bar.setStringPainted(showText);
		bar.setIndeterminate(indeterminate);
		cancelButton.setVisible(cancellable);
		setText(text);
		// A negative percent makes the bar indeterminate, whatever indeterminate says; any other
		// percent clears it.
		setProgress(percent);
	}

	public JProgressBar getComponent() {
		return bar;
	}

	public JProgressBar getBar() {
		return bar;
	}

	/** Sets the percentage; a negative value makes the bar indeterminate. */
	public void setValue(float percent) {
		// A negative value means unknown; the stored value is kept.
		if (percent < 0) {
			bar.setIndeterminate(true);
			return;
		}
		bar.setIndeterminate(false);
		// Values above 100 are held at 100. For example, 50.5 percent becomes 505 steps.
		bar.setValue(Math.round(Math.min(percent, 100f) * STEPS / 100f));
	}

	public float getValue() {
		// The steps go back to percent, so 505 reads 50.5.
		return bar.getValue() * 100f / STEPS;
	}

	public void setProgress(int percent) {
		setValue(percent);
	}

	public void setProgress(float percent) {
		setValue(percent);
	}

	/** Runs the bar indeterminate while busy. */
	public void setBusy(boolean busy) {
		// Leaving busy also ends an indeterminate state set by a negative value.
		bar.setIndeterminate(busy);
	}

	/** Shows the "progress" of a worker it listens to. */
	@Override
	public void propertyChange(java.beans.PropertyChangeEvent e) {
		// Only an Integer "progress" is shown; other properties and values are ignored.
		if ("progress".equals(e.getPropertyName()) && e.getNewValue() instanceof Integer)
			setValue((Integer) e.getNewValue());
	}

	public void setPercent(int percent) {
		setValue(percent);
	}

	public void setIndeterminate(boolean indeterminate) {
		bar.setIndeterminate(indeterminate);
	}

	/** The text on the bar; null or empty shows the percentage. */
	public void setText(String text) {
		// null removes the custom string, so the painted text goes back to the percentage.
		bar.setString(text == null || text.isEmpty() ? null : text);
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	// ----- helpers for a bar that may be missing -----

	/** Shows the bar with a message and a percentage, and clears an earlier cancel. */
	public static void show(ProgressBar progress, String message, double percent) {
		if (progress == null)
			return;
		// A new show clears an earlier cancel, so the next job is not stopped at once.
		progress.cancelled = false;
		progress.setText(message);
		progress.setValue((float) percent);
		progress.setVisible(true);
	}

	public static void setValue(ProgressBar progress, double percent) {
		if (progress != null)
			progress.setValue((float) percent);
	}

	public static boolean isCancelled(ProgressBar progress) {
		return progress != null && progress.isCancelled();
	}

	public static void close(ProgressBar progress) {
		if (progress == null)
			return;
		// This leaves the bar determinate, empty, without text and hidden; the cancel flag is
		// kept.
		progress.setIndeterminate(false);
		progress.setValue(0f);
		progress.setText(null);
		progress.setVisible(false);
	}
}
