package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Writes a mail to the support address shown in the about box, with the dialog title and the build as subject and text.
 */
class SupportLinkListener extends MouseAdapter {
	final InfoDialog2 dialog;
	final String address;

	SupportLinkListener(InfoDialog2 dialog, String address) {
		this.dialog = dialog;
		this.address = address;
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		try {
			// The title and build summary are read at click time.
			InfoDialog2.openLink(address, dialog.getTitle(), BuildInfo.getSummary());
		} catch (IOException | URISyntaxException | RuntimeException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
