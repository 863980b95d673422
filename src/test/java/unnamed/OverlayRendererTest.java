package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.Vector32;
import geometry.Vertex;

import org.junit.jupiter.api.Test;

class OverlayRendererTest {

	@Test
	void snapsADraggedPointOntoTheGuideAxes() {
		Vertex dragged = new Vertex(3, 1, 2), anchor = new Vertex(1, 0, 0);
		// With one guide flag set, only that axis follows the dragged point and the other two come
		// from the anchor: (3,1,2) over (1,0,0) gives (3,0,0).
		assertEquals(new Vector32(3, 0, 0), OverlayRenderer.snapToGuides(dragged, anchor, null, true, false, false, false));
		assertEquals(new Vector32(1, 0, 2), OverlayRenderer.snapToGuides(dragged, anchor, null, false, false, true, false));
		// two guides at once: the point keeps its place along the third axis only
		assertEquals(new Vector32(3, 1, 0), OverlayRenderer.snapToGuides(dragged, anchor, null, true, true, false, false));
		// locked: no snapping
		assertEquals(new Vector32(dragged), OverlayRenderer.snapToGuides(dragged, anchor, null, true, false, false, true));
	}
}
