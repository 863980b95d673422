package unnamed;

import geometry.Vertex;

import java.util.List;

/** A plane rectangle (parallelogram) given by three of its corners in order; the fourth is a + c - b. */
public class PlaneSurface extends MeshSurface {

	public PlaneSurface(Vertex a, Vertex b, Vertex c) {
		// a=(0,0,0), b=(1,0,0), c=(1,1,0) give (0,1,0), so the four corners run around the
		// rectangle in order.
		super(List.of(new Vertex(a), new Vertex(b), new Vertex(c), new Vertex(a.x + c.x - b.x, a.y + c.y - b.y, a.z + c.z - b.z)), false);
	}
}
