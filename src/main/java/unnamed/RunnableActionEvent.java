package unnamed;

import java.awt.event.ActionEvent;

/** The action event with which a runnable fires an action. */
public class RunnableActionEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	public RunnableActionEvent(Object source, Runnable runnable, int id, String command) {
		// Source, id and command are passed on as in a plain ActionEvent.
		super(source, id, command);
	}
}
