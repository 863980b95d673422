package unnamed;

/** Shows the session's progress bar, running, on the Swing thread (when it is not shown already). */
class ShowTask implements Runnable {
	final Session session;

	ShowTask(Session session) {
		this.session = session;
	}

	@Override
	public void run() {
		// The check makes repeated runs harmless; the bar is set indeterminate only when it is
		// first shown.
		if (!this.session.progressBar.isVisible()) {
			this.session.progressBar.setVisible(true);
			this.session.progressBar.setIndeterminate(true);
		}
	}
}
