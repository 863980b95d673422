package unnamed;

/** Keys of the items a menu entry edits: an item's key is its name, and "none" is the empty key. */
public class ItemKeys {

	private static final Object NONE = "";

	public static Object none() {
		return NONE;
	}

	public static Object keyOf(Object item) {
		// Scene objects are keyed by name, other items by toString, and null by the empty key.
		if (item instanceof SceneObject)
			return ((SceneObject) item).getName();
		return item == null ? NONE : item.toString();
	}
}
