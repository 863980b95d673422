package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An item of the drop-down of a tool bar dock: asks the application to show the view window for it. */
class MenuCallback implements ActionListener {

	private final ToolBarDockAction dock;
	private final Object command;

	MenuCallback(ToolBarDockAction dock, Object command) {
		this.dock = dock;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext3 target = AppContext3.getInstance();
		// Nothing happens when no application context exists. The dock's own command, when set,
		// takes precedence over the event's command.
		if (target != null)
			target.dispatch(ActionKind.SHOW_POV_WINDOW, command != null ? command : e.getActionCommand());
	}
}
