package unnamed;

import javax.swing.SwingWorker;

// Deactivates the licence for the licence window, away from the event thread; the window then shows the outcome
class LoadTask extends SwingWorker<Void, Void> {
	private final LicenseDialog dialog;

	LoadTask(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		dialog.licenseManager.stop();
		return null;
	}

	@Override
	protected void done() {
		dialog.messageLabel.setText(" ");
		dialog.checkButton.setEnabled(true);
		dialog.refresh();
	}
}
