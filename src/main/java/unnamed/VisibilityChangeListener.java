/*
 * Refreshes the dialog's tab icons on each change, but only while the dialog is visible; changes
 * that arrive while it is hidden are ignored.
 */
package unnamed;

class VisibilityChangeListener implements javax.swing.event.ChangeListener {
    final SettingsDialog dialog;

    VisibilityChangeListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        if (this.dialog.isVisible()) {
            this.dialog.updateTabIcons();
        }
    }
}
