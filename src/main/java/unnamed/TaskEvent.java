package unnamed;

import java.util.EventObject;

/** An event of a running task: the task it is about, sent by its source (scheduler or window). */
public class TaskEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final transient Task task;

	public TaskEvent(Object source, Task task) {
		super(source);
		this.task = task;
	}

	public Task getTask() {
		return task;
	}
}
