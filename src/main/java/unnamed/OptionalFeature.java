package unnamed;

/**
 * Switch of the optional features, turned on by a startup option.
 */
public class OptionalFeature
{
	/**
	 * Off until setEnabled(true). The field is not volatile, so set it before other threads read
	 * it.
	 */
	private static boolean enabled;

	private OptionalFeature()
	{
	}

	public static void setEnabled(boolean value)
	{
		enabled = value;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}
}
