package unnamed;

import java.util.Locale;

/**
 * The state of a listed file against the project: new (not imported yet), outdated (changed since its
 * import), up to date, deleted (gone from disk), undefined, in error, or ready (done).
 */
public enum ItemState implements ItemInfo {
	UNDEFINED,
	NEW,
	OUTDATED,
	UP_TO_DATE,
	DELETED,
	ERROR,
	READY;

	/** The slot of the state in the counts of {@link EntryTable#countByStatus(boolean)}. */
	public int index() {
		return ordinal();
	}

	@Override
	public String getTitle() {
		return name();
	}

	@Override
	public String getTooltip() {
		return name();
	}

	@Override
	public String getIconName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
