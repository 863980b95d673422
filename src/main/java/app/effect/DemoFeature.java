package app.effect;

/** The patch (demolition preview) operations a project can apply to its images; DISABLED for none. */
public enum DemoFeature {
	DISABLED,
	VIRTUAL,
	DEMO_PATCH,
	DEMO_HQ_FLATTEN,
	AUGMENT;

	/** The operation's name as shown in titles. */
	public String getLabel() {
		// Underscores become spaces: DEMO_HQ_FLATTEN shows as "DEMO HQ FLATTEN".
		return name().replace('_', ' ');
	}
}
