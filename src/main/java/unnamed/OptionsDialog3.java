/*
 * A non-modal window of label and progress-bar rows, one row for each figure of the owner's run.
 * Each setter builds its label text and hands it and the percentage to show, which applies them
 * later on the event dispatch thread, so callers off that thread never touch the components
 * directly. The constructor gives every row a zero value before pack, so the window is sized from
 * real text.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The statistics window of MainWindow9's run (shown while it is paused): the tiles finished, the chunks
 * pending, the nodes written out, the memory used, the number of tiles and the minutes passed.
 */
public class OptionsDialog3 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel finished = new JLabel();
	private final JProgressBar finishedBar = new JProgressBar(0, 100);
	private final JLabel pending = new JLabel();
	private final JProgressBar pendingBar = new JProgressBar(0, 100);
	private final JLabel swapped = new JLabel();
	private final JProgressBar swappedBar = new JProgressBar(0, 100);
	private final JLabel memory = new JLabel();
	private final JProgressBar memoryBar = new JProgressBar(0, 100);
	private final JLabel total = new JLabel();
	private final JLabel minutes = new JLabel();

	public OptionsDialog3(MainWindow9 owner) {
		super(owner, false);
		setTitle(owner.getTitle());
		// Zero rows and two columns let the grid add a row for each pair of components: label on
		// the left, bar on the right; the last row pairs the tile count with the minutes.
		JPanel panel = new JPanel(new GridLayout(0, 2, 6, 4));
		panel.add(finished);
		panel.add(finishedBar);
		panel.add(pending);
		panel.add(pendingBar);
		panel.add(swapped);
		panel.add(swappedBar);
		panel.add(memory);
		panel.add(memoryBar);
		panel.add(total);
		panel.add(minutes);
		setContentPane(panel);
		setFinished(0, 0);
		setPending(0, 0);
		setSwapped(0, 0);
		setMemory(0, 0);
		setTotal(0);
		setMinutes(0);
		pack();
	}

	/**
	 * Rows without a bar pass null, and their percent is then ignored.
	 */
	private static void show(JLabel label, String text, JProgressBar bar, int percent) {
		SwingUtilities.invokeLater(() -> {
			label.setText(text);
			if (bar != null)
				bar.setValue(percent);
		});
	}

	public void setFinished(int count, int percent) {
		show(finished, "Finished: " + count, finishedBar, percent);
	}

	public void setPending(int count, int percent) {
		show(pending, "Pending: " + count, pendingBar, percent);
	}

	public void setSwapped(int count, int percent) {
		show(swapped, "Written: " + count, swappedBar, percent);
	}

	public void setMemory(long gigabytes, int percent) {
		show(memory, "Memory: " + gigabytes + " GB", memoryBar, percent);
	}

	public void setTotal(int count) {
		show(total, "Tiles: " + count, null, 0);
	}

	/**
	 * One decimal place, so 12.34 shows as 12.3 min; the decimal sign follows the default locale.
	 */
	public void setMinutes(float value) {
		show(minutes, String.format("%.1f min", value), null, 0);
	}
}
