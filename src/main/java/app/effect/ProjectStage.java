package app.effect;

/** Where a project stands: being designed, compiled, or published. */
public enum ProjectStage {
	DESIGN,
	COMPILED,
	PUBLISHED;

	/** The name shown for the stage. */
	public String getLabel() {
		// The constant's name as it stands, for example "COMPILED".
		return name();
	}
}
