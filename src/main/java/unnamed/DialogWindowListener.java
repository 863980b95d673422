package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Window events of the licence window and of its edition choice: closing the licence window does what its
// close button does; the edition choice opens with the edition given selected and its list filled, and
// closing it cancels
class DialogWindowListener extends WindowAdapter {
	private final LicenseDialog licenseDialog;
	private final ModeChoiceDialog modeDialog;
	private final ActivationState mode;

	/**
	 * Exactly one of the two dialogs is set; the constructor used decides which events act.
	 */
	DialogWindowListener(LicenseDialog dialog) {
		this.licenseDialog = dialog;
		this.modeDialog = null;
		this.mode = null;
	}

	DialogWindowListener(ModeChoiceDialog dialog, ActivationState mode) {
		this.licenseDialog = null;
		this.modeDialog = dialog;
		this.mode = mode;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		if (modeDialog != null) {
			// Only the advanced edition is preselected; for any other the buttons keep their
			// state.
			if (mode == ActivationState.EDFAVANCEE)
				modeDialog.advancedButton.setSelected(true);
			modeDialog.refreshLog();
		}
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// With no licence window, the edition choice is set, as the second constructor requires.
		if (licenseDialog != null)
			licenseDialog.hideDialog();
		else
			modeDialog.cancel();
	}
}
