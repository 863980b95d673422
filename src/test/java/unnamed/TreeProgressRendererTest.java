package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TreeProgressRendererTest {

	/** A row whose item carries a running task shows the task's progress bar. */
	@Test
	void showsTheProgressOfATopLevelRow() throws Exception {
		SwingUtilities.invokeAndWait(TreeProgressRendererTest::showProgress);
	}

	private static void showProgress() {
		Controller4 controller = new Controller4(null);
		String[] columns = { "name" };
		OrdersTable tree = new OrdersTable(controller, new OwnerView(controller.getRoot(), columns), columns,
				new PropertyMap(), true, 18, null, null, null, null);
		controller.setItems(List.of(new ActionNode(new ItemData(new Section("Walk")))));
		tree.onUpdate(new Properties2(null));
		Task task = new Task("walk", t -> {
		});
		task.setProgress(40);
		tree.getTree().getRoot().getChild(0).getTransferable().setAttributes(task);

		TreeProgressRenderer renderer = new TreeProgressRenderer(tree);
		Component c = renderer.getTableCellRendererComponent(tree, null, false, false, 0, 0);
		assertSame(task.getProgressBar().getBar(), c);
		assertEquals(40, task.getProgressBar().getBar().getValue());

		task.setProgress(0);
		assertSame(renderer, renderer.getTableCellRendererComponent(tree, null, false, false, 0, 0));
	}
}
