package unnamed;

/**
 * Centres the language dialog on its owner when it is shown.
 */
class LanguageComponentListener extends java.awt.event.ComponentAdapter {
    final LanguageDialog dialog;

    LanguageComponentListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(java.awt.event.ComponentEvent event) {
        // The dialog is centred on every show, so a position the user moved it to is not kept.
        this.dialog.setLocationRelativeTo(this.dialog.ownerFrame);
    }
}
