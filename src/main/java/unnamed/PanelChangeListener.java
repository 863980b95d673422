/*
 * Recomputes the dialog's sample count whenever the watched component reports a change.
 */
package unnamed;

class PanelChangeListener implements javax.swing.event.ChangeListener {
    final PatchSettingsDialog dialog;

    PanelChangeListener(PatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(javax.swing.event.ChangeEvent event) {
        this.dialog.updateSampleCount();
    }
}
