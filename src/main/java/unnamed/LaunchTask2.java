package unnamed;

/** Starts the message frame on its own. */
class LaunchTask2 implements Runnable {

	@Override
	public void run() {
		try {
			MessageFrame frame = new MessageFrame();
			frame.setVisible(true);
		} catch (Exception e) {
			// A failure while building the frame is only logged.
			Log.logger.error(Log.describe(e));
		}
	}
}
