package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NiPlainReleaseAdapter extends KeyAdapter {
    final SettingsDialog owner;

    NiPlainReleaseAdapter(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (!owner.updating) {
            owner.modified = true;
            owner.updateState();
        }
    }
}
