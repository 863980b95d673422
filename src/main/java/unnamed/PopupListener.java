package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows a popup menu where the component is right-clicked (the platform's popup trigger). */
class PopupListener extends MouseAdapter {

	protected final JPopupMenu menu;

	PopupListener(JPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Checked on both press and release, because platforms fire the popup trigger on different
		// ones.
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	protected void showPopup(MouseEvent e) {
		if (e.isPopupTrigger())
			menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
