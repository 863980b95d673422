package unnamed;

import java.util.EventObject;

/** An event of the application's lifecycle (start, stop, pause, resume, create, destroy); the source is the application part. */
public class LifecycleEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public LifecycleEvent(Object source) {
		// EventObject throws IllegalArgumentException for a null source.
		super(source);
	}
}
