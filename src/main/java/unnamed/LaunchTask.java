package unnamed;

/** Starts the interval window on its own: a clock of its own, the labels of the running hub. */
class LaunchTask implements Runnable {

	@Override
	public void run() {
		try {
			IntervalFrame frame = new IntervalFrame(new Clock(33), MainWindow3.getInstance(), null);
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.formatError(e));
		}
	}
}
