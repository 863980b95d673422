package unnamed;

import geometry.Vector32;

/** A grip on a vertex of a scene object: the object, the vertex index and where the vertex is. */
public class Handle {

	private final SceneObject owner;
	private final int index;
	private final Vector32 position;

	/**
	 * The given position is stored as is, so later changes to that vector show through
	 * getPosition.
	 */
	public Handle(SceneObject owner, int index, Vector32 position) {
		this.owner = owner;
		this.index = index;
		this.position = position;
	}

	public SceneObject getOwner() {
		return owner;
	}

	public int getIndex() {
		return index;
	}

	public Vector32 getPosition() {
		return position;
	}
}
