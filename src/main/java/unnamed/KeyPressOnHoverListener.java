/*
 * Sets the shared tooltip manager's initial delay to zero while the pointer is over the component
 * and puts back the saved delay on exit; the manager is global, so the change reaches every
 * tooltip meanwhile.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

/**
 * Shows the tooltip of the hovered component at once, without the usual delay.
 */
class KeyPressOnHoverListener extends MouseAdapter {
    final ProjectSaveDialog dialog;
    /**
     * -1 means no delay is saved, so an exit without an earlier enter leaves the manager as it is.
     */
    private int savedDelay = -1;

    KeyPressOnHoverListener(ProjectSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        ToolTipManager manager = ToolTipManager.sharedInstance();
        savedDelay = manager.getInitialDelay();
        manager.setInitialDelay(0);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        if (savedDelay >= 0) {
            ToolTipManager.sharedInstance().setInitialDelay(savedDelay);
            savedDelay = -1;
        }
    }
}
