package unnamed;

import java.awt.event.ActionEvent;

/** The action event with which a runnable fires an action: it carries the runnable that fired it. */
public class RunnableActionEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private final transient Runnable runnable;

	public RunnableActionEvent(Object source, Runnable runnable, int id, String command) {
		super(source, id, command);
		this.runnable = runnable;
	}

	public Runnable getRunnable() {
		return runnable;
	}
}
