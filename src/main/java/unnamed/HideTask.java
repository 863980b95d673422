package unnamed;

/** Hides the session's progress bar on the Swing thread. */
class HideTask implements Runnable {
	final Session session;

	HideTask(Session session) {
		this.session = session;
	}

	@Override
	public void run() {
		// Swing components must be changed on the event thread, so run this through the event
		// queue.
		this.session.progressBar.setVisible(false);
	}
}
