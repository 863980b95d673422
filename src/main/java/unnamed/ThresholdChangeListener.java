/*
 * On each change, passes the current value of the dialog's limitSliderJ to applyMaxDistance with
 * the flag set to true.
 */
package unnamed;

class ThresholdChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    ThresholdChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.applyMaxDistance(this.dialog.limitSliderJ.getValue(), true);
    }
}
