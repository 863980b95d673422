package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

// Clears ChoiceDialog2's previous answer each time the dialog is shown
class ComponentWatcher2 extends ComponentAdapter {
    private final ChoiceDialog2 dialog;

    ComponentWatcher2(ChoiceDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        // UNINITIALIZED_VALUE marks that no choice has been made yet, so a value left from the
        // previous showing is not read as this showing's answer.
        dialog.getOptionPane().setValue(JOptionPane.UNINITIALIZED_VALUE);
    }
}
