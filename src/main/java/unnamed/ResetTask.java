package unnamed;

/** Puts the session's progress bar back to its start (stopped, empty, no message) on the Swing thread. */
class ResetTask implements Runnable {
	final Session session;

	ResetTask(Session session) {
		this.session = session;
	}

	@Override
	public void run() {
		// Indeterminate mode is left first, so the value 0 shows as an empty bar.
		this.session.progressBar.setIndeterminate(false);
		this.session.progressBar.setValue(0);
		this.session.progressBar.setMessage("");
	}
}
