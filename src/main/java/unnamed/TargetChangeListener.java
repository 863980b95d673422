/*
 * Forwards each Swing change event to the ControlPanel so that it refreshes its label.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TargetChangeListener implements ChangeListener {
    final ControlPanel target;

    TargetChangeListener(ControlPanel ctrl) {
        this.target = ctrl;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.target.updateLabel();
    }
}
