package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of vertices (or of any elements of a shape) with the selected one, or with the opacity a
 * selection of elements is drawn with.
 */
public class VertexSelection<T> implements Iterable<T> {

	private final List<T> vertices;
	private final int selectedIndex;
	private final float opacity;

	public VertexSelection(List<T> vertices, int selectedIndex) {
		// The selection keeps its own list; a null list gives an empty one.
		this.vertices = new ArrayList<>(vertices == null ? List.of() : vertices);
		this.selectedIndex = selectedIndex;
		// Full opacity when a single element is selected.
		this.opacity = 1f;
	}

	public VertexSelection(List<T> vertices, float opacity) {
		this.vertices = new ArrayList<>(vertices == null ? List.of() : vertices);
		// -1 means no element is selected in the opacity form.
		this.selectedIndex = -1;
		this.opacity = opacity;
	}

	public List<T> getVertices() {
		// The inner list itself: changes made through it change the selection.
		return vertices;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The selected element; null when none is selected. */
	public T getSelected() {
		// An index out of range, -1 included, gives null rather than an exception.
		return selectedIndex >= 0 && selectedIndex < vertices.size() ? vertices.get(selectedIndex) : null;
	}

	public float getOpacity() {
		return opacity;
	}

	public int size() {
		return vertices.size();
	}

	@Override
	public Iterator<T> iterator() {
		return vertices.iterator();
	}
}
