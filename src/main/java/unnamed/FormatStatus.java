package unnamed;

/** Where the points of an import come from: E57 files, or the scans of a scan folder (located by their files). */
public enum FormatStatus {
	E57,
	LOCATORS
}
