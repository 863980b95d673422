package unnamed;

/** A named shader attribute and its type. */
public class AttributeBinding {

	/**
	 * Both fields are public and final, so a binding never changes after it is built.
	 */
	public final String name;
	public final AttributeType type;

	public AttributeBinding(String name, AttributeType type) {
		this.name = name;
		this.type = type;
	}
}
