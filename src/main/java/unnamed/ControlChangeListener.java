/*
 * Pushes the dialog's current settings to the project each time the watched component reports a
 * change.
 */
package unnamed;

class ControlChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    ControlChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.pushToProject();
    }
}
