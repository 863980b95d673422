package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NiHeldReleaseAdapter extends KeyAdapter {
    final SettingsDialog owner;

    NiHeldReleaseAdapter(SettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (!owner.updating) {
            owner.modified = true;
            owner.secondaryDirChanged = true;
            owner.updateState();
        }
    }
}
