package unnamed;

/**
 * Life-cycle state of an application component.
 */
public enum ComponentState
{
	NEW,
	INITIALIZED;

	public boolean is(ComponentState state)
	{
		// Identity comparison is enough, since each enum constant exists exactly once.
		return this == state;
	}
}
