package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RefreshKeyAdapter extends KeyAdapter {
    final ImportDialog owner;

    RefreshKeyAdapter(ImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.owner.updateImportButton();
    }
}
