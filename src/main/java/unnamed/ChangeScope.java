package unnamed;

/** How far a change is told: to every listener of the application. */
public enum ChangeScope {
	/**
	 * The only scope. name() gives exactly "globally".
	 */
	globally
}
