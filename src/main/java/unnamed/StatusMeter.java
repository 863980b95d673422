package unnamed;

import javax.swing.JLabel;

/** Shows a time of MainWindow9's run (seconds) as hours, minutes and seconds. */
public class StatusMeter extends JLabel {

	private static final long serialVersionUID = 1L;

	private long value;

	public StatusMeter(MainWindow9 window) {
		setFont(MainWindow9.titleFont);
		setValue(0);
	}

	public void setValue(long seconds) {
		value = seconds;
		// Negative times show as 0:00:00, but getValue still returns them.
		long s = Math.max(0, seconds);
		// For example, 3725 seconds show as 1:02:05; the hours never wrap.
		setText(String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}

	public long getValue() {
		return value;
	}
}
