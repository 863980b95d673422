/*
 * Creates and shows a MainWindow5, logging any exception at debug level only.
 */
package unnamed;

/** Opens the folder check window. */
class AppLauncher2 implements Runnable {

	@Override
	public void run() {
		try {
			MainWindow5 frame = new MainWindow5();
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}
}
