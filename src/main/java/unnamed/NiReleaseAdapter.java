package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NiReleaseAdapter extends KeyAdapter {
    final SettingsDialog owner;

    NiReleaseAdapter(SettingsDialog owner) {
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
