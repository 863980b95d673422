/*
 * Registers a scanner processor over a synthetic wall and checks that
 * SegmentRefiner.refineSegments extends a strip's end to that wall, but only when its step limit
 * allows it. The change is posted as one progress event. The processor is added to the global
 * Settings2 list and removed in finally, so later tests do not see it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.Point2;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class SegmentRefinerTest {

	@Test
	@Timeout(30)
	void stripEndIsExtendedToTheWallBesideIt() {
		Project project = SelectionMenuProviderTest.openProject();
		// a scanned wall at x = 10, across the strip's direction and beside its end (y from 1 to 3)
		Defaults wall = new Defaults("wall", 1, new Defaults.Format(0));
		// Running i from 10 to 30 and dividing by ten gives 21 points, 0.1 apart.
		for (int i = 10; i <= 30; i++)
			wall.add(new PointElement(new Point2(10, i / 10.0, 0)));
		HardwareInfo scanner = new HardwareInfo("scanner", new BaseProcessor(wall, project));
		Settings2.getProcessors().add(scanner);
		try {
			Strip strip = new Strip(AppContext3.getInstance(), project);
			strip.setPoints(List.of(new Vertex(0, 0, 0), new Vertex(8, 0, 0)), 1f);
			GenerationContext context = new GenerationContext(new Config3(), new ActionSet(), new JobInput("strips", null), null);

			List<StatusEvent> progress = new ArrayList<>();
			java.util.function.Consumer<StatusEvent> listener = progress::add;
			EventBus.subscribe(ProgressEvent2.class, listener);
			// The seventh argument is the step limit: 0 leaves the end at x = 8, and 10 lets one
			// step move it to the wall at x = 10.
			assertEquals(0, SegmentRefiner.refineSegments(context, strip, new ArrayList<>(), false, 0, new HashMap<>(), 0,
					false, false, true, ""), "no step is allowed");
			assertEquals(8, strip.getPoint(1, false).x, 1e-3);
			int steps = SegmentRefiner.refineSegments(context, strip, new ArrayList<>(), false, 0, new HashMap<>(), 10,
					false, false, true, "");
			// The listener is removed before the asserts; across both calls, exactly one event
			// must have arrived.
			EventBus.unsubscribe(listener);
			assertEquals(1, steps);
			assertEquals(10, strip.getPoint(1, false).x, 1e-3);
			assertEquals(0, strip.getPoint(0, false).x, 1e-6, "the start was not to be trimmed");
			assertEquals(1, progress.size(), "the changed end is posted as the strip's detection progress");
			assertEquals(strip, progress.get(0).getSource().getTarget());
		} finally {
			Settings2.getProcessors().remove(scanner);
		}
	}
}
