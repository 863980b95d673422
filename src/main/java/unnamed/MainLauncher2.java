package unnamed;

/** Opens an editor window (top, middle and bottom panels) on the hub of a new application. */
class MainLauncher2 implements Runnable {

	/** The hub the editor windows work on: the running one, else a new one of a new application. */
	static MainWindow3 hub() {
		MainWindow3 hub = MainWindow3.getInstance();
		return hub != null ? hub : new MainWindow3(new AppContext4(), new PropertyMap());
	}

	@Override
	public void run() {
		try {
			// The three panel flags are combined into one byte, so the dialog gets top, middle and
			// bottom panels together.
			OptionsDialog2 dialog = new OptionsDialog2("", hub(), (byte) (OptionsDialog2.FLAG_TOP | OptionsDialog2.FLAG_MIDDLE | OptionsDialog2.FLAG_BOTTOM));
			dialog.layoutComponents();
			dialog.setVisible(true);
		} catch (Exception e) {
			// Any failure while the dialog is built or shown is only logged at debug level, and no
			// window appears.
			Log.logger.debug(Log.describe(e));
		}
	}
}
