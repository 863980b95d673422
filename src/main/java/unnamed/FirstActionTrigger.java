package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** The first button of a tool bar dock: asks the application to show the view window for its command. */
class FirstActionTrigger implements ActionListener {

	final ToolBarDockAction dock;
	final AppContext3 context;
	final String command;
	final JButton button;

	FirstActionTrigger(ToolBarDockAction dock, AppContext3 context, String command, JButton button) {
		this.dock = dock;
		this.context = context;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext3 target = context != null ? context : AppContext3.getInstance();
		if (target != null)
			target.dispatch(ActionKind.SHOW_POV_WINDOW, command != null ? command : e.getActionCommand());
	}
}
