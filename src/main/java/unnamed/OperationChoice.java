package unnamed;

import javax.swing.JToggleButton;

/**
 * Button model of one of MainWindow2's operation radio buttons; the selected model tells the operation to run.
 */
class OperationChoice extends JToggleButton.ToggleButtonModel {
    private static final long serialVersionUID = 1L;
    final OperationType type;

    OperationChoice(OperationType type) {
        // The type is fixed per model. The selected model of the group tells which operation runs.
        this.type = type;
    }
}
