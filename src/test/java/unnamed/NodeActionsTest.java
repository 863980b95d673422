/*
 * Inserts a folder holding one named SceneNode into a new project and duplicates it with
 * NodeActions.duplicateFolder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class NodeActionsTest {

	@Test
	void aDuplicatedFolderIsInsertedWithCopiesOfItsStepsAndSelected() {
		Project2 project = new Project2(null);
		FolderNode folder = new FolderNode(null, "walk");
		SceneNode step = new SceneNode(folder, null);
		step.setName("door");
		folder.addNode(step);
		project.insertFolder(folder, false);
		NodeActions.duplicateFolder(project, folder);
		// The copy is expected second in getPeriods, with the same title, a distinct step of the
		// same name, and as the project's camera.
		assertEquals(2, project.getPeriods().size());
		FolderNode copy = project.getPeriods().get(1);
		assertEquals("walk", copy.getTitle());
		assertNotSame(step, copy.getNodes().get(0));
		assertEquals("door", copy.getNodes().get(0).getName());
		assertSame(copy, project.getCamera());
	}
}
