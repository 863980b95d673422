package unnamed;

/**
 * The item container of a session: the group axis of each entry origin, the group new items go to
 * (the engaged one, else the default), and the file source that reads files into a group.
 */
public interface FilterImpl {

	/** The group of the origin. */
	AxisItem getItem(EntryOrigin origin);

	/** The group being worked on (with inTree only when it is in this container); null for none. */
	AxisItem getEngaged(boolean inTree);

	/** The group items go to when none is engaged. */
	AxisItem getDefault();

	/** Puts the item into the engaged group (else the default one); with notify the tree tells of it. */
	void add(ConstraintItem item, boolean notify);

	/** A source that reads files into the group of the origin. */
	FileSource getSource(EntryOrigin origin);

	/** Whether the item is kept in step with a subscribed, validated or autoloaded file. */
	static boolean isSynchronized(AxisItem item) {
		// Items without source info never count as synchronized, and imported files are not one of
		// the three origins.
		if (item == null || item.getSourceInfo() == null)
			return false;
		EntryOrigin origin = item.getSourceInfo().getOrigin();
		return origin == EntryOrigin.Subscriptions || origin == EntryOrigin.ValidationProcess
				|| origin == EntryOrigin.AutoloadFiles;
	}
}
