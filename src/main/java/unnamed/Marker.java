package unnamed;

/** A mark the code keeps in stores (MarkerStore, MarkerRegistry); current() is the mark in force, none
 *  unless one is set. */
public class Marker {

	private static Marker current;

	/**
	 * May return null, so callers must check it.
	 */
	public static Marker current() {
		return current;
	}
}
