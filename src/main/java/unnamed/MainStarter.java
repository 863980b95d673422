/*
 * Shows a new RenameFrame's frame; failures building or showing it are logged at debug level.
 */
package unnamed;

/** Opens the renamer window. */
class MainStarter implements Runnable {

	@Override
	public void run() {
		try {
			RenameFrame window = new RenameFrame();
			window.frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}
}
