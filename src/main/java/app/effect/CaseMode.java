package app.effect;

/** The type of a project's case: none set, or kept as it is. */
public enum CaseMode {
	NONE,
	AS_IS;

	/** The name shown for the type. */
	public String getLabel() {
		// The constant's name as it stands, for example "AS_IS".
		return name();
	}
}
