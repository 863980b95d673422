package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RepaintFocusAdapter extends FocusAdapter {
    final SliderPanel owner;

    RepaintFocusAdapter(SliderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        this.owner.repaint();
    }

    @Override
    public void focusLost(FocusEvent e) {
        this.owner.repaint();
    }
}
