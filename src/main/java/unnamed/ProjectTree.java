package unnamed;

/** Which item features a type of the settings session shows as attributes (ALL: every one). */
public enum ProjectTree implements Entry {
	ALL;

	public Messages label() {
		// The label carries the constant's name, such as "ALL".
		return new Messages(name());
	}
}
