package unnamed;

/** A change of a filter panel: its properties hold the condition of the filter text (none when cleared). */
public class FilterEvent {

	private final PropertyMap properties;

	public FilterEvent(PropertyMap properties) {
		this.properties = properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	/** The condition the rows must meet; null when the filter is cleared or empty. */
	public ConditionGroup getCondition() {
		if (properties == null)
			return null;
		// The first ConditionGroup among the values is taken, so with several, the map's iteration
		// order decides which.
		for (Object value : properties.values())
			if (value instanceof ConditionGroup)
				return (ConditionGroup) value;
		return null;
	}
}
