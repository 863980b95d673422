/*
 * Builds and shows the compare window's frame; any failure is only logged at debug level.
 */
package unnamed;

/**
 * Opens the FileCompareFrame2 window.
 */
class FrameLauncher2 implements Runnable {
	@Override
	public void run() {
		try {
			FileCompareFrame2 window = new FileCompareFrame2();
			window.frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.formatException(e));
		}
	}
}
