/*
 * Marks the settings dialog dirty on every Observable notification, ignoring which object sent it
 * and the argument.
 */
package unnamed;

class ModelObserver implements java.util.Observer {
    final SettingsDialog dialog;

    ModelObserver(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void update(java.util.Observable obj, Object arg) {
        this.dialog.markDirty();
    }
}
