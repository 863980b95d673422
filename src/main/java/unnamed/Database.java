package unnamed;

import java.util.UUID;

/** The database a context's records are kept in: its name and identifier, as stored with each record. */
public class Database {

	private final String name;
	private final UUID identifier;

	/**
	 * Neither value is checked; null is kept as given.
	 */
	public Database(String name, UUID identifier) {
		this.name = name;
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public UUID getIdentifier() {
		return identifier;
	}
}
