package geometry;

/**
 * A position in space.
 */
public interface Coordinate extends Coordinate2 {

	/** This position as a single precision vertex. */
	Vertex toVertex();
}
