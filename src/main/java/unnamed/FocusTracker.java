/*
 * Copies a window's focus state into the owner's focused flag. Gaining focus sets the flag true
 * and losing focus sets it false, so it always shows the latest event.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusTracker implements WindowFocusListener {
    final FocusTarget owner;

    @Override
    public void windowGainedFocus(final WindowEvent windowEvent) {
        this.owner.focused = true;
    }

    @Override
    public void windowLostFocus(final WindowEvent windowEvent) {
        this.owner.focused = false;
    }

    FocusTracker(final FocusTarget owner) {
        this.owner = owner;
    }
}
