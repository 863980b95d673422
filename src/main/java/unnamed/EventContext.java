package unnamed;

/** The data of a step or item event sent to context menu sources and schedulers (the task, the item...). */
public class EventContext {

	private final PropertyMap data;

	public EventContext(PropertyMap data) {
		// Null data becomes an empty map, so getData never returns null.
		this.data = data == null ? new PropertyMap() : data;
	}

	public PropertyMap getData() {
		return data;
	}
}
