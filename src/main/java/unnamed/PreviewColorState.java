package unnamed;

/** Whether the colour preview of the preferences was last shown in colour; null until it was shown. */
class PreviewColorState {

	final PreferencesDialog dialog;
	/**
	 * Null until the preview panel is first hidden; after that it is true only for colour.
	 */
	Boolean colored;

	PreviewColorState(PreferencesDialog dialog) {
		this.dialog = dialog;
	}
}
