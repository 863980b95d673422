/*
 * Scales the opacity slider's integer value to a fraction, so 75 becomes 0.75, and applies it as
 * the far distance with the flag set to true.
 */
package unnamed;

class ScaleChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    ScaleChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        double x = this.dialog.opacitySlider.getValue() / 100.0;
        this.dialog.applyFarDistance(x, true);
    }
}
