package unnamed;

/** The options of the file-converter tools (SettingsDialog2): processing flags, caption, page, buffer and cache sizes. */
public class Settings4 {

	/** Master switch: when on, the single processing flags are off. */
	public boolean master;
	public boolean flagOne;
	public boolean flagTwo;
	public boolean flagFour;
	public boolean flagFive;
	public boolean flagSix;
	public boolean flagSeven;
	public boolean flagEight;
	public boolean flagNine;
	public boolean flagTen;
	public boolean toggle;
	public boolean extra;
	public boolean sub;
	public boolean tip;
	public boolean notice;
	public boolean tooltip;
	/** Whether scans get a caption, its text and its rotation in radians. */
	public boolean title;
	/**
	 * Starts empty rather than null.
	 */
	public String titleText = "";
	public double rotation;
	/**
	 * Defaults used until the dialog sets other values.
	 */
	public int pageSize = 512;
	public int bufferSize = 8192;
	public boolean countEnabled;
	public int count = 74;
	public int level = 255;
	public boolean cacheEnabled;
	public boolean cacheSecond;
	public int cacheSize = 4096;
	/** Whether scan colours read as bad are mended while reading E57 files. */
	public boolean fixBadColors;

	/** The width from which an image counts as UHD: the width of {@link Resolution#UHD}. */
	public static int getUhdWidth() {
		// Follows whatever width Resolution.UHD has, so a change there moves this limit too.
		return Resolution.UHD.getWidth();
	}
}
