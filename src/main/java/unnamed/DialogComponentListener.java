package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Each time the licence window is shown, its fields show the licence as it is then
class DialogComponentListener extends ComponentAdapter {
	private final LicenseDialog dialog;

	DialogComponentListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Refreshed on every showing, so a licence changed while the window was hidden is not
		// shown stale.
		dialog.refresh();
	}
}
