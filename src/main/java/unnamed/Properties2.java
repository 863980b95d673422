package unnamed;

/** A change of the model sent to model listeners: its properties, read by key. */
public class Properties2 extends StateEvent {

	public Properties2(PropertyMap properties) {
		// A null map is replaced by an empty one.
		super(properties == null ? new PropertyMap() : properties);
	}

	/** A change with one property. */
	public Properties2(Object key, Object value) {
		this(new PropertyMap());
		// The value goes into the map made by the constructor call above.
		getConfig().put(key, value);
	}

	/** The value of a property; null when it is not there. */
	public Object getProperty(String key) {
		return getConfig().get(key);
	}
}
