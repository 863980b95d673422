package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tool bar button of ProgressWindow: closes the window, which stops the scan and lets main remove the lock file.
 */
class ButtonListener implements ActionListener {
    private final ProgressWindow window;

    ButtonListener(ProgressWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // While there is no frame, the click does nothing.
        if (window.frame != null) {
            window.frame.dispose();
        }
    }
}
