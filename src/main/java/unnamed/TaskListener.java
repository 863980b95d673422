package unnamed;

import java.util.EventListener;

/** Follows a task through its life: started, stopped, paused, resumed and finished. */
public interface TaskListener extends EventListener {

	/**
	 * Each callback gets the event of the task whose state changed.
	 */
	void onStart(TaskEvent event);

	void onStop(TaskEvent event);

	void onPause(TaskEvent event);

	void onResume(TaskEvent event);

	void onFinish(TaskEvent event);
}
