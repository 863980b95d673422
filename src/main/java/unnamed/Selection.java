package unnamed;

/**
 * What is selected on a scene object: the primary hit (the selected vertex, edge or face), a secondary
 * hit (the one under the cursor), the selected vertex index and a custom selected object.
 */
public class Selection {

	private Hit primary;
	private Hit secondary;
	/**
	 * -1 means no vertex is selected.
	 */
	private int vertexIndex = -1;
	private Object customSelection;

	public Selection() {
	}

	/** Takes over the other selection (copies of its hits). */
	public void set(Selection other) {
		if (other == null) {
			clear();
			return;
		}
		// The hits are copied, so later changes to the other selection's hits do not reach this
		// one. The custom selection is shared.
		primary = other.primary != null ? new Hit(other.primary) : null;
		secondary = other.secondary != null ? new Hit(other.secondary) : null;
		vertexIndex = other.vertexIndex;
		customSelection = other.customSelection;
	}

	public void clear() {
		primary = null;
		secondary = null;
		vertexIndex = -1;
		customSelection = null;
	}

	public Hit getPrimary() {
		return primary;
	}

	public void setPrimary(Hit primary) {
		this.primary = primary;
		// Only a vertex hit updates vertexIndex; other hits and null leave it as it was.
		if (primary != null && primary.type == HitType.VERTEX)
			vertexIndex = primary.index;
	}

	public Hit getSecondary() {
		return secondary;
	}

	/** The selected hit. */
	public Hit getHit() {
		// The same hit as getPrimary.
		return primary;
	}

	public int getVertexIndex() {
		return vertexIndex;
	}

	public Object getCustomSelection() {
		return customSelection;
	}

	public boolean hasSelection() {
		// && binds before ||: a primary hit counts only when its index is not -1, while a vertex
		// index or a custom object counts on its own.
		return primary != null && primary.index != -1 || vertexIndex != -1 || customSelection != null;
	}

	public boolean hasEdgeSelection() {
		return primary != null && primary.type == HitType.EDGE && primary.index != -1;
	}

	public boolean hasFaceSelection() {
		return primary != null && primary.type == HitType.FACE && primary.index != -1;
	}
}
