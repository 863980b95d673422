package unnamed;

/** An event of a map panel: its properties (the panel, the point, the layer, whether it was dragged ...). */
public class ChangeEvent2 {

	/**
	 * Kept as given, not copied, so later changes to the map show in the event.
	 */
	private final PropertyMap properties;

	public ChangeEvent2(PropertyMap properties) {
		this.properties = properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
