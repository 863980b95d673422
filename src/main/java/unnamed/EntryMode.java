package unnamed;

/** How the licence key dialog gets a licence: a typed key, or a licence server (not offered yet). */
public enum EntryMode {
	ENTER_KEY,
	/**
	 * Only two ways; QUERY_SERVER is the one not offered yet.
	 */
	QUERY_SERVER
}
