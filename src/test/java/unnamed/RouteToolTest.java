/*
 * Checks RouteTool, which fits a guide through picked points, and SplitTool, which cuts a guide
 * where a strip crosses it. Both run against a project opened through SelectionMenuProviderTest,
 * and the route tests also set an AxisItem as the active workspace.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RouteToolTest {

	/**
	 * Wraps a point in a hit so that a tool receives it as a picked location.
	 */
	private static InteractionEvent pick(double x, double y, double z) {
		return new InteractionEvent(new HitHolder(new Vector32(x, y, z)));
	}

	@Test
	void routeToolFitsAGuideThroughThePickedPoints() {
		Project project = SelectionMenuProviderTest.openProject();
		AppContext3.getInstance().setProgress(new ProgressBar());
		AxisItem part = new AxisItem(AppContext3.getInstance());
		Workspace.setActive(part);

		RouteTool tool = new RouteTool();
		tool.begin(null, null);
		// The four distinct picks, (7,5), (5,7), (3,5) and (5,3) at z = 1, each lie 2 from (5,5),
		// so the fitted guide has origin (5,5) and scale 2.
		assertTrue(tool.apply(pick(7, 5, 1)));
		assertTrue(tool.apply(pick(5, 7, 1)));
		assertFalse(tool.apply(pick(5, 7, 1)), "a point picked twice is refused");
		assertTrue(tool.apply(pick(3, 5, 1)));
		assertTrue(tool.apply(pick(5, 3, 1)));
		assertEquals(OperationResult.SUCCESS, tool.finish());

		Renderer guide = (Renderer) tool.getResult();
		assertEquals(5, guide.getOrigin().x, 1e-6);
		assertEquals(5, guide.getOrigin().y, 1e-6);
		assertEquals(2, guide.getScale(), 1e-6);
		assertFalse(tool.isActive());
	}

	@Test
	void routeToolFitsAGuideWithoutAProgressBar() {
		SelectionMenuProviderTest.openProject();
		// With the progress set to null, finishing must still succeed.
		AppContext3.getInstance().setProgress(null);
		Workspace.setActive(new AxisItem(AppContext3.getInstance()));
		RouteTool tool = new RouteTool();
		tool.begin(null, null);
		for (InteractionEvent e : List.of(pick(7, 5, 1), pick(5, 7, 1), pick(3, 5, 1), pick(5, 3, 1)))
			tool.apply(e);
		assertEquals(OperationResult.SUCCESS, tool.finish());
	}

	@Test
	void splitToolCutsTheGuideWhereTheShapeCrossesIt() {
		SelectionMenuProviderTest.openProject();
		Renderer guide = new Renderer(null, null);
		guide.setOrigin(new geometry.Point2(0, 0, 0), null, false);
		guide.setAnchor(new geometry.Point2(10, 0, 0), false);
		Strip cutter = new Strip();
		// The cutter runs from x = 2 to x = 4, across the guide that lies on the x axis from 0 to
		// 10, so the cut piece spans exactly that stretch.
		cutter.setPoints(List.of(new Vertex(2, -1, -1), new Vertex(4, 1, 1)), 1f);

		List<UiElement> tools = new ArrayList<>();
		SplitTool tool = new SplitTool(tools, 2);
		assertEquals(1, tools.size(), "the tool offers its menu entry");
		tool.begin(null, null);
		assertFalse(tool.apply(cutter), "the first pick is the guide");
		assertTrue(tool.apply(guide));
		assertTrue(tool.apply(cutter));

		Slicer piece = (Slicer) tool.getResult();
		assertEquals(2, piece.getStart().x, 1e-9);
		assertEquals(4, piece.getEnd().x, 1e-9);
		// After the last pick, no tool stays active.
		assertNull(AppContext3.getInstance().getActiveTool());
	}
}
