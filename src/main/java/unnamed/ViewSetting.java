package unnamed;

/** The settings of the 3D view's options page (render and walk methods, ranges, tweaks, histogram, timings). */
public enum ViewSetting implements Entry {
	METHOD,
	WALK_METHOD,
	OLD_SORT,
	RANGE_START,
	RANGE_END,
	OVERLAP,
	INFLATE,
	GO_BEHIND,
	BY_TAN,
	MAX_POINTS,
	HISTO_POINTS,
	HISTO_SPIKES,
	HISTO,
	FREEZE_UPDATE,
	SHOW_FRUSTUM,
	SHOW_BB,
	COLORIZE_NODES,
	PERF;

	/** The setting the key is; null when it is none. */
	public static ViewSetting fromEntry(Entry key) {
		// Any other kind of entry gives null, so a caller must check the result before switching
		// on it.
		return key instanceof ViewSetting ? (ViewSetting) key : null;
	}
}
