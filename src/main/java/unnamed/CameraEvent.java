package unnamed;

/** A change of a camera sequence sent to its step listeners: the changed values, by key. */
public class CameraEvent extends PropertyMap {

	/**
	 * Fixed version number, so serialised events stay readable while the class keeps its shape.
	 */
	private static final long serialVersionUID = 1L;

	/** The value of a key; null when it is not there. */
	public Object valueFor(String key) {
		return get(key);
	}
}
