package unnamed;

/**
 * Where a folder path lies: below the application, below the project, inside the application package, or anywhere.
 */
public enum LocationType
{
	APPLICATION,
	PROJECT,
	APP_PACKAGE,
	/**
	 * A path not tied to any of the other three bases.
	 */
	CUSTOM
}
