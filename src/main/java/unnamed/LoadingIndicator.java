package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A labelled progress bar: a message (or a meter's name) beside the bar, which may run indeterminate. */
public class LoadingIndicator extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	/**
	 * The bar runs from 0 to 100, so setProgress takes a percent, not a fraction.
	 */
	private final JProgressBar progress = new JProgressBar(0, 100);

	public LoadingIndicator() {
		// Leaves a 4-pixel horizontal gap between the label and the bar.
		super(new BorderLayout(4, 0));
		progress.setStringPainted(false);
		add(label, BorderLayout.WEST);
		add(progress, BorderLayout.CENTER);
	}

	/** The label beside the bar. */
	public JLabel label() {
		return label;
	}

	public JProgressBar getProgress() {
		return progress;
	}

	/** Shows the value (percent) on the bar, which stops running. */
	public void setProgress(float value) {
		progress.setIndeterminate(false);
		// Rounds to the nearest whole percent, so 42.6 shows as 43.
		progress.setValue(Math.round(value));
	}

	public void setMessage(String message) {
		label.setText(message);
	}

	public void setIndeterminate(boolean indeterminate) {
		progress.setIndeterminate(indeterminate);
	}
}
