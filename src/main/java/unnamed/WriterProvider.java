package unnamed;

import cadex.Base_Writer;

/** Makes a configured CAD Exchanger writer for one export format. */
public abstract class WriterProvider {

	/** The markers of the writers' reports; none unless set. */
	private static Marker[] markers;

	/**
	 * Each provider makes the writer of its own format.
	 */
	protected abstract Base_Writer createWriter() throws InstantiationException, IllegalAccessException;

	/**
	 * Null unless set; the array itself is handed out, not a copy.
	 */
	public static Marker[] getMarkers() {
		return markers;
	}
}
