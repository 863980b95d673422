package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in MainWindow2's offset field: validates the number and enables the start button when all is valid.
 */
class OffsetKeyListener extends KeyAdapter {
    private final MainWindow2 owner;

    OffsetKeyListener(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Checked on every key release, so the flag follows the field as it is typed.
        owner.valid = owner.validateOffset(owner.offsetField);
        // Start needs both the path check and a valid offset.
        MainWindow2.startButton.setEnabled(owner.loadFromPath() && owner.valid);
    }
}
