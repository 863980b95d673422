package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A button of a tool bar dock: sends the application its request (kind) for a view window for its command. */
abstract class PovWindowTrigger implements ActionListener {

	final ToolBarDockAction dock;
	final AppContext3 context;
	final String command;
	final JButton button;
	private final ActionKind kind;

	PovWindowTrigger(ToolBarDockAction dock, AppContext3 context, String command, JButton button, ActionKind kind) {
		this.dock = dock;
		this.context = context;
		this.command = command;
		this.button = button;
		this.kind = kind;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a given context the shared instance is asked; if there is none either, the click
		// does nothing.
		AppContext3 target = context != null ? context : AppContext3.getInstance();
		// A null command falls back to the action command of the button's event.
		if (target != null)
			target.dispatch(kind, command != null ? command : e.getActionCommand());
	}
}
