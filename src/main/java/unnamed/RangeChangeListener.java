/*
 * Pushes the dialog's settings to the project on every change event from the watched component.
 */
package unnamed;

class RangeChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    RangeChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.pushToProject();
    }
}
