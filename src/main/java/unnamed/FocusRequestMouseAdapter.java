/*
 * On mouse release, asks the owner's focusTarget component to take keyboard focus within its
 * window, whichever button was released.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusRequestMouseAdapter extends MouseAdapter {
    final FocusHolder owner;

    FocusRequestMouseAdapter(FocusHolder owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        this.owner.focusTarget.requestFocusInWindow();
    }
}
