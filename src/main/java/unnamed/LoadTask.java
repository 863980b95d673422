package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

// A load step away from the event thread, then what follows it on the event thread: the licence window's
// deactivation (the window then shows the outcome), or the result viewer's reload of its files
class LoadTask extends SwingWorker<Void, Void> {
	private final Runnable work;
	private final Runnable then;

	LoadTask(LicenseDialog dialog) {
		// stop runs away from the event thread; the message is cleared and the check button
		// enabled again on the event thread afterwards.
		this(() -> dialog.licenseManager.stop(), () -> {
			dialog.messageLabel.setText(" ");
			dialog.checkButton.setEnabled(true);
			dialog.refresh();
		});
	}

	// loads the controller's files one by one, the table showing each file's progress; a failed file is logged
	LoadTask(AppController controller, ResultTableModel table) {
		this(() -> {
			controller.setMode(AppController.LOADING);
			for (int i = 0; i < controller.getFiles().size(); i++) {
				final int row = i;
				try {
					controller.load(i);
				} catch (FileLoadException e) {
					Log.logger.error(Log.describe(e));
				}
				// The row is copied for the lambda; table events are posted to the event thread
				// because this loop runs in the background.
				SwingUtilities.invokeLater(() -> table.fireTableRowsUpdated(row, row));
			}
		}, () -> {
			// The mode becomes LOADED only after every file has been tried.
			controller.setMode(AppController.LOADED);
			table.fireTableDataChanged();
		});
	}

	private LoadTask(Runnable work, Runnable then) {
		this.work = work;
		this.then = then;
	}

	@Override
	protected Void doInBackground() {
		work.run();
		return null;
	}

	@Override
	protected void done() {
		// done runs on the event thread even when work threw.
		then.run();
	}
}
