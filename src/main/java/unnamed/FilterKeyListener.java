package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in MainWindow2's name filter: the filter must be applied again before it is used.
 */
class FilterKeyListener extends KeyAdapter {
    private final MainWindow2 owner;

    FilterKeyListener(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Any key release enables the button, even one that leaves the text unchanged.
        owner.applyFilterButton.setEnabled(true);
    }
}
