package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The file label of a check-result window is a link: a click opens the file (its folder for a folder). */
class FileLabelListener extends MouseAdapter {
	final InfoDialog dialog;
	private final ProjectFile file;

	FileLabelListener(InfoDialog dialog, ProjectFile file) {
		this.dialog = dialog;
		this.file = file;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The path is opened on any click, whatever the button or click count.
		Border2.openFolder(file.getPath());
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The hand cursor marks the label as a link; leaving it restores the default.
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}
}
