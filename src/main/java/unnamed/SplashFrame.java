/*
 * Shows an undecorated frame with the given title and icon, centred on screen, and keeps its
 * AppContext4 parent.
 */
package unnamed;

import java.awt.Image;

import javax.swing.JFrame;

class SplashFrame extends JFrame {
	final AppContext4 parent;

	SplashFrame(AppContext4 parent, String title, Image image) {
		super(title);
		this.parent = parent;
		setUndecorated(true);
		setVisible(true);
		setLocationRelativeTo(null);
		setIconImage(image);
	}

}
