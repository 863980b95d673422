package unnamed;

/** A named attribute attached to a scene node, that can be switched on and off. */
public class Attribute2 {

	private final String name;
	/**
	 * A new attribute starts enabled.
	 */
	private boolean enabled = true;

	public Attribute2(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return name;
	}
}
