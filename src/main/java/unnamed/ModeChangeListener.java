/*
 * Calls pushToProject on the dialog each time the watched component's state changes.
 */
package unnamed;

class ModeChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    ModeChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.pushToProject();
    }
}
