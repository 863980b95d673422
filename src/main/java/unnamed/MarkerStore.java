package unnamed;

/** The marks the usage dialog leaves (none unless set). */
public class MarkerStore {
	private static Marker[] markers;

	public static Marker[] get() {
		return markers;
	}

	public static void set(Marker[] newMarkers) {
		// The array is kept as given, not copied. Passing null clears the marks.
		markers = newMarkers;
	}
}
