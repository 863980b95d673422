package unnamed;

/**
 * Result of a launcher run; the ordinal is the process exit code.
 */
public enum ExitCode
{
	/**
	 * Order matters: the ordinal is the exit code, so SUCCESS is 0 and inserting a constant shifts
	 * every code after it.
	 */
	SUCCESS,
	FAILED,
	USER_ABORT,
	LICENCE_REJECTED,
	NOTALLOAWED_BYADMIN,
	NO_PROJECT,
	PROJECT_SECURITY,
	DUPLICATE_PROJECT
}
