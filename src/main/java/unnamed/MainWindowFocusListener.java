/*
 * On focus gain, refreshes the controller's model when a controller exists, then reselects the
 * dialog's initial language; losing focus does nothing.
 */
package unnamed;

class MainWindowFocusListener implements java.awt.event.WindowFocusListener {
    final LanguageDialog dialog;

    MainWindowFocusListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowLostFocus(java.awt.event.WindowEvent event) {
        // intentionally unused
    }

    @Override
    public void windowGainedFocus(java.awt.event.WindowEvent event) {
        if (this.dialog.controller != null) {
            this.dialog.controller.getModel().refresh();
        }
        this.dialog.selectInitialLanguage();
    }
}
