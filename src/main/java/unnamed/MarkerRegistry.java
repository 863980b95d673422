package unnamed;

/** The marks the docks leave (none unless set). */
public final class MarkerRegistry {

	private static Marker[] markers;

	private MarkerRegistry() {
	}

	public static Marker[] getMarkers() {
		// May be null. The array itself is returned, not a copy.
		return markers;
	}
}
