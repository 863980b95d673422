package app.effect;

/** Where a project stands: being designed, compiled, or published. */
public enum ProjectStage {
	DESIGN,
	COMPILED,
	PUBLISHED
}
