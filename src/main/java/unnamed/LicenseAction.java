package unnamed;

/** What the licence window's buttons do (their action command). */
public enum LicenseAction {
	ACTIVATE_LICENSE,
	DEACTIVATE_LICENSE,
	NONE;

	/** The action of an action command; NONE for any other text. */
	public static LicenseAction fromName(String name) {
		for (LicenseAction action : values()) {
			// The match is case-sensitive on the constant's name; null also gives NONE.
			if (action.name().equals(name))
				return action;
		}
		return NONE;
	}
}
