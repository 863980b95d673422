package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;

/**
 * The colour preview panel: when shown, its fields are refreshed; when hidden, the colour choice is kept
 * for the next time and the previews are redrawn.
 */
class PreviewVisibilityListener extends ComponentAdapter {

	final PreferencesDialog dialog;
	private final Runnable clearPreviews;
	private final Runnable refresh;
	private final AbstractButton colorButton;
	private final AbstractButton grayButton;
	private final PreviewColorState state;

	PreviewVisibilityListener(PreferencesDialog dialog, Runnable clearPreviews, Runnable refresh,
			AbstractButton colorButton, AbstractButton grayButton, PreviewColorState state) {
		this.dialog = dialog;
		this.clearPreviews = clearPreviews;
		this.refresh = refresh;
		this.colorButton = colorButton;
		this.grayButton = grayButton;
		this.state = state;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		refresh.run();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// Colour only when the colour button is selected and the grey one is not; both selected
		// counts as grey. The choice is kept before the previews are cleared.
		state.colored = colorButton.isSelected() && !grayButton.isSelected();
		clearPreviews.run();
	}
}
