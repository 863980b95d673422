package app.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Point2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

import unnamed.ActiveManager;
import unnamed.AppModel;
import unnamed.PointElement;
import unnamed.Project;

class CaseFilterTest {

	@Test
	void caseFilterLeavesOutTheBoxForProjectsOfItsCaseAndKeepsItsModeInBinaryForm() throws Exception {
		Project project = new Project();
		ActiveManager.getInstance().setProject(project);
		AppModel box = new AppModel(null, project);
		box.setSegment(new Point2(0, 0, 0), new Point2(4, 0, 0), 2);
		CaseFilter filter = new CaseFilter(box, project, CaseMode.AS_IS);
		project.setType(CaseMode.NONE);
		assertFalse(filter.j(), "a filter of another case takes no part");
		project.setType(CaseMode.AS_IS);
		assertTrue(filter.j());
		assertFalse(filter.o().test(new PointElement(new Point2(2, 0.5, 0))));
		assertTrue(filter.o().test(new PointElement(new Point2(6, 0, 0))));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		filter.writeTo(new DataOutputStream(bytes));
		CaseFilter read = new CaseFilter(box, project, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(CaseMode.AS_IS, read.getCaseMode());
	}
}
