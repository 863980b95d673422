package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NiFlagReleaseAdapter extends KeyAdapter {
    final SettingsDialog owner;

    NiFlagReleaseAdapter(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (!owner.updating) {
            owner.modified = true;
            owner.cacheDirChanged = true;
            owner.updateState();
        }
    }
}
