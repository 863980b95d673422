package unnamed;

/**
 * Closing the language dialog by its window button cancels the choice.
 */
class LanguageWindowListener extends java.awt.event.WindowAdapter {
    final LanguageDialog dialog;

    LanguageWindowListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(java.awt.event.WindowEvent event) {
        // Closing from the title bar takes the same cancel handling as the dialog's own cancel.
        this.dialog.onCancel();
    }
}
