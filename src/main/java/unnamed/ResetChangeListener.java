/*
 * Calls pushToProject on the dialog for each state change of the watched component.
 */
package unnamed;

class ResetChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    ResetChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.pushToProject();
    }
}
