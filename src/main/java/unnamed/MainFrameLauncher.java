/*
 * A Runnable that builds the export frame, centres it on screen and shows it.
 */
package unnamed;

import javax.swing.JFrame;

class MainFrameLauncher implements Runnable {

	public void run() {
		JFrame frame = new ExportFrame();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

}
