package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NiGroupReleaseAdapter extends KeyAdapter {
    final SettingsDialog owner;

    NiGroupReleaseAdapter(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (!owner.updating) {
            owner.modified = true;
            owner.logDirChanged = true;
            owner.updateState();
        }
    }
}
