/*
 * Calls pushToProject on the dialog for each change event from the watched component.
 */
package unnamed;

class ZoomChangeListener implements javax.swing.event.ChangeListener {
    final PreferencesDialog dialog;

    ZoomChangeListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.pushToProject();
    }
}
