package unnamed;

/**
 * Which areas the views show: the setting's default, none, the iso areas, or the local areas of the
 * nearest or of the attached site; the index is the place of the choice in the preferences (from 1).
 */
public enum AreaDisplayMode {
	/**
	 * DEFAULT has index 0, before the preference places, which count from 1.
	 */
	DEFAULT(0),
	DISPLAY_NO_AREAS(1),
	DISPLAY_ISO_AREAS(2),
	DISPLAY_NEAREST_SITE_LOCAL_AREAS(3),
	DISPLAY_ATTACHED_SITE_LOCAL_AREAS(4);

	private final int index;

	AreaDisplayMode(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
