/*
 * Pushes the dialog's settings to the project whenever the watched component's state changes.
 */
package unnamed;

class ToggleChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    ToggleChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.pushToProject();
    }
}
