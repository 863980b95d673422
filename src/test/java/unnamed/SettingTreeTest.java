/*
 * Checks a settings tree table bound to a controller: it shows the controller's items after an
 * update, narrows its rows with a case-insensitive name filter, keeps its rows while suppressed,
 * and renders a task's progress bar in a row. Each test runs its body on the Swing event thread
 * through invokeAndWait and builds the table over a one-column owner view of the controller's
 * root.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SettingTreeTest {

	/**
	 * Wraps a section of the given name as an action node, the item type the controller is given.
	 */
	private static ActionNode entry(String name) {
		return new ActionNode(new ItemData(new Section(name)));
	}

	/**
	 * Builds a filter event whose "filter" property holds one condition: the name contains the
	 * text, ignoring case.
	 */
	private static FilterEvent filter(String text) {
		PropertyMap props = new PropertyMap();
		props.put("filter", new ConditionGroup(
				new Condition2("name", ComparisonOperator.CONTAINS, text, FilterOperation.IGNORE_CASE)));
		return new FilterEvent(props);
	}

	/** The hub's settings table shows its controller's entries, filtered by the filter panel's text. */
	@Test
	void showsAndFiltersTheControllersEntries() throws Exception {
		SwingUtilities.invokeAndWait(SettingTreeTest::showAndFilter);
	}

	private static void showAndFilter() {
		List<Controller4> selections = new ArrayList<>();
		Controller4 controller = new Controller4(selections::add);
		String[] columns = { "name" };
		SettingTree tree = new SettingTree(controller, new OwnerView(controller.getRoot(), columns), columns,
				new PropertyMap(), true, 18, null, null, null, null);
		controller.setItems(List.of(entry("Walk"), entry("Run"), entry("Wall")));
		tree.onUpdate(new Properties2(null));
		assertEquals(3, tree.getRowCount());

		tree.onFilterChanged(filter("wal"));
		// "wal" matches "Walk" and "Wall" whatever the case but not "Run", so two of the three
		// rows remain.
		assertEquals(2, tree.getRowCount());
		tree.onFilterCleared(new FilterEvent(null));
		assertEquals(3, tree.getRowCount());

		tree.setRowSelectionInterval(1, 1);
		// Selecting a row calls the controller's listener, which here records the controller
		// itself.
		assertEquals(List.of(controller), selections);
	}

	/** A suppressed table ignores the project's changes. */
	@Test
	void suppressedTableKeepsItsRows() throws Exception {
		SwingUtilities.invokeAndWait(SettingTreeTest::keepRows);
	}

	private static void keepRows() {
		Controller4 controller = new Controller4(null);
		String[] columns = { "name" };
		SettingTree tree = new SettingTree(controller, new OwnerView(controller.getRoot(), columns), columns,
				new PropertyMap(), true, 18, null, null, null, null);
		tree.setSuppressed(true);
		controller.setItems(List.of(entry("Walk")));
		tree.onUpdate(new Properties2(null));
		assertEquals(0, tree.getRowCount());
	}

	/** A row whose item carries a running task shows the task's progress bar. */
	@Test
	void showsTheProgressOfATopLevelRow() throws Exception {
		SwingUtilities.invokeAndWait(SettingTreeTest::showProgress);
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
		// Attaches the task to the first child of the tree root, the row rendered at (0, 0) below.
		tree.getTree().getRoot().getChild(0).getTransferable().setAttributes(task);

		TreeProgressRenderer renderer = new TreeProgressRenderer(tree);
		Component c = renderer.getTableCellRendererComponent(tree, null, false, false, 0, 0);
		assertSame(task.getProgressBar().getBar(), c);
		assertEquals(40, task.getProgressBar().getBar().getValue());

		task.setProgress(0);
		// With the progress back at 0 the renderer returns itself rather than the task's bar.
		assertSame(renderer, renderer.getTableCellRendererComponent(tree, null, false, false, 0, 0));
	}
}
