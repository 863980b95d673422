package unnamed;

/** Sets the session's progress value (percent) on the Swing thread. */
class UpdateProgressTask implements Runnable {
	final Session session;
	private final int value;

	UpdateProgressTask(Session session, int value) {
		this.session = session;
		this.value = value;
	}

	@Override
	public void run() {
		// The bar is set to the value as given, with no range check here.
		this.session.progressBar.setValue(this.value);
	}
}
