package unnamed;

import java.util.EventObject;

/** An event of a running task, sent by its source (scheduler or window). */
public class TaskEvent extends EventObject {
	/**
	 * EventObject is serializable; the fixed version keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;

	public TaskEvent(Object source, Task task) {
		super(source);
	}
}
