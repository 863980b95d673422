package unnamed;

/**
 * Checks the project name again after each key typed in the name field.
 */
class NameKeyListener extends java.awt.event.KeyAdapter {
    final ProjectSaveDialog dialog;

    NameKeyListener(ProjectSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(java.awt.event.KeyEvent event) {
        // Runs on release, so the field already holds the typed character.
        this.dialog.refreshValidation();
    }
}
