/*
 * Tests two filters built on a constraint item that spans the unit cube. IsolationFilter keeps the
 * points inside the box; the same filter set to EXCLUDE keeps the points outside it, and with a
 * threshold it also keeps points near it. CaseFilter leaves out the inside, takes part only when
 * the current project's case matches its own, and keeps its case when written out as bytes and
 * read back.
 */
package app.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Point2;
import geometry.Vertex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.ActiveManager;
import unnamed.ConstraintItem;
import unnamed.Element2;
import unnamed.PointElement;
import unnamed.Project;

class IsolationFilterTest {

	/**
	 * The two vertices (0,0,0) and (1,1,1) make the unit cube that every point is tested against.
	 */
	private static ConstraintItem box() {
		ConstraintItem item = new ConstraintItem();
		item.setVertices(List.of(new Vertex(0, 0, 0), new Vertex(1, 1, 1)));
		return item;
	}

	/**
	 * Only x varies; y and z stay at 0.5, the middle of the cube, so x alone decides the result:
	 * from 0 to 1 is inside, anything else is outside.
	 */
	private static Element2 point(double x) {
		return new PointElement(new Point2(x, 0.5, 0.5));
	}

	@Test
	void isolatingKeepsThePointsInsideExcludingThoseOutside() {
		ConstraintItem item = box();
		IsolationFilter isolate = new IsolationFilter(item);
		assertTrue(isolate.getPredicate().test(point(0.5)));
		assertFalse(isolate.getPredicate().test(point(3)));

		IsolationFilter exclude = new IsolationFilter(item, FilterMode.EXCLUDE);
		assertFalse(exclude.getPredicate().test(point(0.5)));
		assertTrue(exclude.getPredicate().test(point(3)));
		assertFalse(new IsolationFilter(item, FilterMode.NONE).isActive(), "a filter set to nothing takes no part");

		// With a threshold of 1, x = 1.5 lies 0.5 past the face at x = 1, so it is within reach; x
		// = 3 lies 2 past that face, so it is beyond the threshold.
		IsolationFilter near = new IsolationFilter(item, 1f);
		assertTrue(near.getPredicate().test(point(1.5)), "within the threshold of the box");
		assertFalse(near.getPredicate().test(point(3)));
	}

	@Test
	void caseFilterKeepsItsCaseInItsBinaryFormAndLeavesOutTheInside() throws Exception {
		ConstraintItem item = box();
		CaseFilter filter = new CaseFilter(item, null, CaseMode.AS_IS);
		assertFalse(filter.getPredicate().test(point(0.5)));
		assertTrue(filter.getPredicate().test(point(3)));
		Project project = new Project();
		// The filter reads the project's case through the shared ActiveManager, so the project is
		// set there before isActive is checked.
		ActiveManager.getInstance().setProject(project);
		assertFalse(filter.isActive(), "a filter of another case than the project's takes no part");
		project.setType(CaseMode.AS_IS);
		assertTrue(filter.isActive());

		// The filter is written to bytes, and a new filter is built from those bytes to show that
		// the case mode comes back.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		filter.writeTo(new DataOutputStream(bytes));
		CaseFilter read = new CaseFilter(item, null, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(CaseMode.AS_IS, read.getCaseMode());
	}
}
