package unnamed;

/** A progress report of a scheduler: its data (the scheduler, the counts, the progress, the task). */
public class ProgressEvent {

	private final PropertyMap data;

	public ProgressEvent(PropertyMap data) {
		this.data = data;
	}

	public PropertyMap getData() {
		return data;
	}

	/**
	 * Returns the same map as getData.
	 */
	public PropertyMap getProperties() {
		return data;
	}
}
