package unnamed;

import javax.swing.JButton;

/** The first button of a tool bar dock: asks the application to show the view window for its command. */
class FirstActionTrigger extends PovWindowTrigger {

	FirstActionTrigger(ToolBarDockAction dock, AppContext3 context, String command, JButton button) {
		// The kind passed here is what makes this trigger show the view window.
		super(dock, context, command, button, ActionKind.SHOW_POV_WINDOW);
	}
}
