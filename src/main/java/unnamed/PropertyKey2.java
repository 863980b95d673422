package unnamed;

/**
 * Key of a property of an item or a model. Items add their own key enums (which implement this
 * interface); the keys every item has are those of {@link Key}.
 */
public interface PropertyKey2 extends Entry {

	/**
	 * These alias the enum constants, so PropertyKey2.NAME works without naming Key.
	 */
	PropertyKey2 NAME = Key.NAME;
	PropertyKey2 CREATOR = Key.CREATOR;
	PropertyKey2 DATE_CREATED = Key.DATE_CREATED;
	PropertyKey2 EXPORT = Key.EXPORT;
	PropertyKey2 SHARE = Key.SHARE;

	/** The common key of that name; null for another name. */
	static PropertyKey2 valueOf(String name) {
		// The match is exact and case-sensitive: "name" gives null. ProjectSession.lookupItem
		// upper-cases before calling this.
		for (Key key : Key.values())
			if (key.name().equals(name))
				return key;
		return null;
	}

	/** The keys every item has: its name, creator, creation date, export and share. */
	enum Key implements PropertyKey2 {
		NAME,
		CREATOR,
		DATE_CREATED,
		EXPORT,
		SHARE
	}
}
