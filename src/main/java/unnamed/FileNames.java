package unnamed;

/** Makes typed names usable as file names. */
public enum FileNames {
	INSTANCE;

	/** The name with the characters a file name cannot hold replaced by '_'; with keepSpaces its inner spaces stay. */
	public String normalize(String name, boolean keepSpaces) {
		if (name == null)
			return "";
		// Trimmed first, then each run of forbidden characters becomes one '_', e.g. "a:/b" gives
		// "a_b"; null gives "".
		String s = name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]+", "_");
		// Each run of whitespace becomes one '_', e.g. "my  file" gives "my_file".
		return keepSpaces ? s : s.replaceAll("\\s+", "_");
	}
}
