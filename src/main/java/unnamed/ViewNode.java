package unnamed;

/** A node a view shows or a renderer projects from: its place in the world. */
public interface ViewNode {

	/** The node's matrix in the world (local: without its parents'). */
	Matrix getWorldMatrix(boolean local);
}
