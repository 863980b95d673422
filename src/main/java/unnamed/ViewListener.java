/*
 * Asks an application context to show the POV window when an action fires, then unselects the
 * button if one was given.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** The view button of a toolbar: asks the application to show the view (POV) window. */
class ViewListener implements ActionListener {

	final Component owner;
	private final AppContext3 controller;
	private final String command;
	private final AbstractButton button;

	ViewListener(Component owner, AppContext3 controller) {
		this(owner, controller, null, null);
	}

	ViewListener(Component owner, AppContext3 controller, String command, AbstractButton button) {
		this.owner = owner;
		this.controller = controller;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a context from the constructor the current one is looked up; if that is null
		// too, nothing is dispatched.
		AppContext3 target = controller != null ? controller : AppContext4.current();
		// A command given at construction wins over the event's action command.
		if (target != null)
			target.dispatch(ActionKind.SHOW_POV_WINDOW, command != null ? command : e.getActionCommand());
		// Unselecting keeps the button from staying selected after the click.
		if (button != null)
			button.setSelected(false);
	}
}
