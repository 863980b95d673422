/*
 * Forwards window focus changes to the owner dialog's preferences object, calling focusLost or
 * focusGained with the dialog itself as the argument.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusDelegate implements WindowFocusListener {
    final OptionsDialog2 owner;

    WindowFocusDelegate(OptionsDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowLostFocus(WindowEvent windowEvent) {
        owner.preferences.focusLost(owner);
    }

    @Override
    public void windowGainedFocus(WindowEvent windowEvent) {
        owner.preferences.focusGained(owner);
    }
}
