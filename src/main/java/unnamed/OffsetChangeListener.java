/*
 * Each move of PreferencesDialog's offset slider applies the slider's value as the near distance.
 */
package unnamed;

class OffsetChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    OffsetChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        // A slider value of 250 gives a near distance of 2.5.
        this.dialog.applyNearDistance(this.dialog.offsetSlider.getValue() / 100.0, true);
    }
}
