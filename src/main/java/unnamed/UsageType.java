package unnamed;

/** The counts a licence usage meter shows (StatsPanel): the label of each is looked up under its name. */
public enum UsageType {
	MAX_ALLOWED,
	NB_USES,
	REMANING_USES,
	TOTAL_USES;

	public String getLabel() {
		// The message key is the constant's name, so renaming a constant needs its key renamed
		// too.
		return Messages2.get(name());
	}
}
