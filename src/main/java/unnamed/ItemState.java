package unnamed;

import java.util.Locale;

/**
 * The state of a listed file against the project: new (not imported yet), outdated (changed since its
 * import), up to date, deleted (gone from disk), undefined, in error, or ready (done); in the tools' file
 * tables also a duplicate output name or position. A row's status code is the negative of its state's slot
 * (FileItem.statuses), a positive code is its progress.
 */
public enum ItemState implements ItemInfo {
	/**
	 * This order fixes code() and index(), so inserting or reordering constants changes every code
	 * and count slot.
	 */
	UNDEFINED,
	NEW,
	OUTDATED,
	UP_TO_DATE,
	DELETED,
	ERROR,
	READY,
	DUPLICATENAME,
	DUPLICATEPOSITION;

	/** The status code of a file table row in this state. */
	public int code() {
		// UNDEFINED gives 0 and DELETED (slot 4) gives -4, so state codes never go above 0.
		return -ordinal();
	}

	public int getCode() {
		return code();
	}

	/** The text a file table shows for the state. */
	public String getLabel() {
		return getTitle();
	}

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
		// Locale.ROOT keeps the icon name the same whatever the default locale is.
		return name().toLowerCase(Locale.ROOT);
	}
}
