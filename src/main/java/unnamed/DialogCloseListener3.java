package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

// Closing ChoiceDialog2's window answers its option pane as "closed"; focus goes to the initial button
class DialogCloseListener3 extends WindowAdapter {
    private final ChoiceDialog2 dialog;

    DialogCloseListener3(ChoiceDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Setting the value ends the option pane; CLOSED_OPTION lets the caller tell closing from
        // any button.
        dialog.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        // Every time the window gains focus, focus goes back to the initial button.
        dialog.getOptionPane().selectInitialValue();
    }
}
