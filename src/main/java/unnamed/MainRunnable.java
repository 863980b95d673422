package unnamed;

/** Opens the track editor on a new track of a new project. */
class MainRunnable implements Runnable {

	@Override
	public void run() {
		try {
			TrackEditorFrame frame = new TrackEditorFrame(new Project2(AppContext4.getInstance()), null);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
