package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** The second button of a tool bar dock: asks the application for a new view window for its command. */
class SecondActionTrigger implements ActionListener {

	final ToolBarDockAction dock;
	final AppContext3 context;
	final String command;
	final JButton button;

	SecondActionTrigger(ToolBarDockAction dock, AppContext3 context, String command, JButton button) {
		this.dock = dock;
		this.context = context;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppContext3 target = context != null ? context : AppContext3.getInstance();
		if (target != null)
			target.dispatch(ActionKind.CREATE_POV_WINDOW, command != null ? command : e.getActionCommand());
	}
}
