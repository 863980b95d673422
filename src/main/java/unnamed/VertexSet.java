package unnamed;

/** A set of vertices (points) that is walked once and then dropped. */
public interface VertexSet extends Iterable<Element2> {

	/** The number of vertices. */
	long getCount();

	/** Drops the vertices (after they were used). */
	void clear();
}
