package unnamed;

import javax.swing.SwingWorker;

// Activates the licence key online for the licence window, away from the event thread; the window then
// shows the outcome (the licence client decides)
class CheckTask extends SwingWorker<Boolean, Void> {
	private final LicenseDialog dialog;

	CheckTask(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		// Runs on a worker thread. The window is touched only in done, which runs on the event
		// thread.
		ConnectivityChecker licence = dialog.licenseManager;
		return licence.applyKey(licence.getLicenseKey());
	}

	@Override
	protected void done() {
		// Clears the waiting text and enables the button again whether activation passed or
		// failed. The returned flag is not read here.
		dialog.messageLabel.setText(" ");
		dialog.checkButton.setEnabled(true);
		dialog.refresh();
	}
}
