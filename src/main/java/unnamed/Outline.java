package unnamed;

import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

/** A closed outline of vertices (a hole of a shape's face). */
public class Outline {

	private final List<Vertex> vertices;

	public Outline(List<Vertex> vertices) {
		// Copied, so later changes to the given list do not reach the outline. Null gives an empty
		// list.
		this.vertices = new ArrayList<>(vertices == null ? List.of() : vertices);
	}

	public List<Vertex> getVertices() {
		return vertices;
	}
}
