package unnamed;

/** A setting as a key (Entry) with what a settings tree needs of it: its name, value type, descriptor, access mode and value on a node. */
public interface SettingSource extends Entry {

	String name();

	ValueType getValueType();

	Messages getDescriptor();

	/**
	 * Two overloads: the static type of the argument decides which one runs, so a SettingNode
	 * passed as Node2 takes the first.
	 */
	EditMode accessModeFor(Node2 node);

	EditMode accessModeFor(SettingNode node);

	Object readValue(SettingNode node);

	boolean writeValue(Node2 node, Object value, boolean save);
}
