package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** The colour preview panel: on focus its fields are refreshed, when it loses focus the previews are redrawn. */
class PreviewFocusListener implements FocusListener {

	final PreferencesDialog dialog;
	private final Runnable clearPreviews;
	private final Runnable refresh;

	PreviewFocusListener(PreferencesDialog dialog, Runnable clearPreviews, Runnable refresh) {
		this.dialog = dialog;
		this.clearPreviews = clearPreviews;
		this.refresh = refresh;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// The fields are refreshed each time the panel gains focus.
		refresh.run();
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Losing focus clears the previews, as hiding the panel does.
		clearPreviews.run();
	}
}
