/*
 * On each change, passes the current value of the dialog's limitSliderI to applyMinDistance with
 * the flag set to true.
 */
package unnamed;

class IntensityChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    IntensityChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.applyMinDistance(this.dialog.limitSliderI.getValue(), true);
    }
}
