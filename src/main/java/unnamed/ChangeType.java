package unnamed;

/** What changed in a group of the workspace. */
public enum ChangeType {
	/**
	 * One constant for each way a group changes: added, modified, removed.
	 */
	GROUP_ADDED,
	GROUP_MODIFIED,
	GROUP_REMOVED
}
