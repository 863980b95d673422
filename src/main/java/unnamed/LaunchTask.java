package unnamed;

/** Starts the interval window on its own: on the clock of the running hub (or of a new one). */
class LaunchTask implements Runnable {

	@Override
	public void run() {
		try {
			MainWindow3 hub = MainLauncher2.hub();
			IntervalFrame frame = new IntervalFrame(hub.getClock(), hub, hub.getTitle());
			frame.setVisible(true);
		} catch (Exception e) {
			// Any failure to start is only logged, and nothing is rethrown.
			Log.logger.error(Log.describe(e));
		}
	}
}
