/*
 * Scans each table row with FileItem.scan in the background, publishing percent progress; done()
 * then zeroes the progress bar and runs the optional callback on the event thread.
 */
package unnamed;

import javax.swing.SwingWorker;

/** Checks the rows of a file table in the background (FileItem.scan), reporting its progress; then runs the done action. */
public class ScanWorker extends SwingWorker<Integer, Void> {

	private final Settings4 settings;
	private final FileTableModel table;
	private final ProgressBar progressBar;
	private Runnable onDone;

	public ScanWorker(Settings4 settings, FileTableModel table, ProgressBar progressBar) {
		this.settings = settings;
		this.table = table;
		this.progressBar = progressBar;
	}

	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	public void onDone(Runnable onDone) {
		setOnDone(onDone);
	}

	@Override
	protected Integer doInBackground() {
		int count = table.getItemCount();
		for (int i = 0; i < count && !isCancelled(); i++) {
			FileItem item = table.getItem(i);
			if (item != null)
				item.scan(settings);
			// Percent of rows finished: with 4 rows, index 1 gives 50; the loop only runs when
			// count is above zero, so this never divides by zero.
			setProgress((int) (100.0f * (i + 1) / count));
		}
		return count;
	}

	@Override
	protected void done() {
		if (progressBar != null)
			progressBar.setProgress(0);
		if (onDone != null)
			onDone.run();
	}
}
