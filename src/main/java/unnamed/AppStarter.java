package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Shows the data entry form ({@link PW}) in a window of its own. */
class AppStarter implements Runnable {

	@Override
	public void run() {
		try {
			JFrame frame = new JFrame();
			// Closing disposes only this window and leaves the rest of the program running.
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frame.getContentPane().add(new PW());
			frame.pack();
			// Centred on the screen, after pack so that the size is known.
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception ex) {
			Log.logger.debug(Log.formatException(ex));
		}
	}
}
