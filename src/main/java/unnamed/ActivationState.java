package unnamed;

/**
 * Activation state and edition of the product licence.
 */
public enum ActivationState
{
	UNDEFINED,
	UNACTIVATED,
	DISTRIB,
	DISCOVERPLUS,
	STANDARD,
	EXPERT,
	EDFSTANDARD,
	EDFAVANCEE;

	public String getName()
	{
		return name();
	}

	/** @return the column title used in the edition matrix */
	public String getTitle()
	{
		// The title, key, label, display name and a() all give the constant's name.
		return getName();
	}

	/** @return the message key of the state's text */
	public String getKey()
	{
		return getName();
	}

	public String getLabel()
	{
		return getName();
	}

	public String getDisplayName()
	{
		return getLabel();
	}

	/** @return the text of the edition in reports */
	public String a()
	{
		return getLabel();
	}

	/** @return true for a known state, false for null and UNDEFINED */
	public static boolean isDefined(ActivationState state)
	{
		return state != null && state != UNDEFINED;
	}

	/**
	 * Reads the state named in the header of a licence file.
	 * @param header text that starts with the header
	 * @return the state whose name the header holds (the longest match), or UNDEFINED
	 */
	public static ActivationState fromHeader(String header)
	{
		ActivationState found = UNDEFINED;
		if(header == null)
			return found;
		// Upper-cased, so the header matches the names in any case.
		String text = header.toUpperCase();
		for(ActivationState state : values()) {
			if(text.contains(state.name()) && state.name().length() > found.name().length())
				found = state;
		}
		return found;
	}
}
