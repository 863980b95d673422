package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in MainWindow2's folder field: rescans the folder and enables the start button when it and the offset are valid.
 */
class PathKeyListener2 extends KeyAdapter {
    private final MainWindow2 owner;

    PathKeyListener2(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // loadFromPath runs on every release and valid is read after it, so a change it makes
        // counts.
        MainWindow2.startButton.setEnabled(owner.loadFromPath() && owner.valid);
    }
}
