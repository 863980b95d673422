package unnamed;

import javax.swing.JButton;

/** The second button of a tool bar dock: asks the application for a new view window for its command. */
class SecondActionTrigger extends PovWindowTrigger {

	SecondActionTrigger(ToolBarDockAction dock, AppContext3 context, String command, JButton button) {
		// The fixed kind is what makes this trigger ask for a new view window.
		super(dock, context, command, button, ActionKind.CREATE_POV_WINDOW);
	}
}
