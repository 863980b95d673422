package unnamed;

import javax.swing.JPanel;

/** The left part of the panorama import dialog (input, output, position, options, buttons); the dialog fits its height to it. */
class ContentPanel2 extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ImportDialog2 dialog;

	ContentPanel2(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void revalidate() {
		super.revalidate();
		// Resizes only while the dialog is on screen, so layout during construction, when the
		// dialog may still be null, or while hidden leaves it alone.
		if (dialog != null && dialog.isShowing())
			dialog.resizeToFit();
	}
}
