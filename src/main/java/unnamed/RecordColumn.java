package unnamed;

/** The columns of a licence request record (LicenceRecordParser). The static part holds the column names
 *  the code leaves (none unless set). */
public enum RecordColumn {
	LICENCE,
	DATE_STARTED,
	DATE_ENDED,
	DURATION;

	/**
	 * Shared by all constants. It stays null until reset, which keeps the given array itself.
	 */
	private static String[] names;

	public static String[] getNames() {
		return names;
	}

	public static void reset(String[] newNames) {
		names = newNames;
	}
}
