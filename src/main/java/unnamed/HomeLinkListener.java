/*
 * A mouse listener for the about box's homepage link: entering the label shows a hand cursor, and
 * a click opens the stored URL in the system browser.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens the homepage shown in the about box in the browser.
 */
class HomeLinkListener extends MouseAdapter {
	final InfoDialog2 dialog;
	final String url;

	HomeLinkListener(InfoDialog2 dialog, String url) {
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		// Without a URL or browse support the click does nothing; a malformed URL or a failed
		// launch is only logged.
		if (url == null || desktop == null || !desktop.isSupported(Desktop.Action.BROWSE))
			return;
		try {
			desktop.browse(new URI(url));
		} catch (IOException | URISyntaxException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
