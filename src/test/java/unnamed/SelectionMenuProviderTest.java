/*
 * Builds context menus for scene items and models in an open project and runs their entries to
 * check their effect. openProject sets up the application context, a project whose document has a
 * root axis, and makes it the active manager's project; every test calls it before building a
 * menu. The tests cover the selection menu's hide and show groups, the locate group of a single
 * item, and the first entry of a model's menu and of an item's menu.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SelectionMenuProviderTest {

	/** An application with a project whose document has a root axis, as the views have. */
	static Project openProject() {
		// Reuses the registered application context, so repeated calls across tests share one; a
		// new AppContext4 is created only when getInstance returns null.
		AppContext3 app = AppContext3.getInstance() != null ? AppContext3.getInstance() : new AppContext4();
		Project project = new Project();
		Cursor2 root = Cursor2.create(null, null, app, "root", null, null, null, false, false);
		Document3 document = new Document3(project);
		document.setRoot(root.getAxis());
		project.setDocument(document);
		// The active manager holds the project whose selection the later tests read back after
		// running an entry.
		ActiveManager.getInstance().setProject(project);
		return project;
	}

	@Test
	void hideAndShowEntriesOfTheSelectionMenuActInThePovView() {
		Project project = openProject();
		ConstraintItem a = new ConstraintItem(AppContext3.getInstance(), project);
		ConstraintItem b = new ConstraintItem(AppContext3.getInstance(), project);
		List<UiElement> entries = new ArrayList<>(new SelectionMenuProvider(List.of(a, b))
				.createMenuItems(new ContextMenu2(new JPanel(), null, new Point())));

		// one group per action (show, hide, isolate, locate), then the process entry and a separator
		MenuGroup show = (MenuGroup) entries.get(0);
		MenuGroup hide = (MenuGroup) entries.get(1);
		assertEquals(4, hide.getEntries().size(), "POV, top view, 3D view and all views");

		hide.getEntries().get(0).getAction().run();
		assertFalse(a.isDrawn());
		assertFalse(b.isDrawn());
		assertTrue(a.isDrawnInMap(), "only the POV view hides them");

		show.getEntries().get(0).getAction().run();
		assertTrue(a.isDrawn());
		assertTrue(b.isDrawn());
	}

	@Test
	void locateMenuOfOneItemStopsTheActiveTool() {
		ConstraintItem a = new ConstraintItem(AppContext3.getInstance(), openProject());
		ContextMenu2 menu = new ContextMenu2(new JPanel(), null, new Point());
		SplitTool tool = new SplitTool(new ArrayList<>(), 2);
		tool.begin(null, null);
		List<UiElement> entries = new ArrayList<>();
		// buildMenus appends the groups in the same order as the selection menu, so index 3 is the
		// locate group after show, hide and isolate.
		ContextMenu.buildMenus(entries, List.<SceneObject>of(a), menu, null);

		// the locate group: POV, top view, then (group browser, one item) the tool's stop entry
		List<UiElement> locate = ((MenuGroup) entries.get(3)).getEntries();
		assertEquals(4, locate.size());
		// Index 2 is the stop entry; running it ends the split tool begun above and leaves the
		// application with no active tool.
		locate.get(2).getAction().run();
		assertFalse(tool.isActive());
		assertNull(AppContext3.getInstance().getActiveTool());
	}

	@Test
	void firstEntryOfAModelsMenuShowsTheModel() {
		Project project = openProject();
		AppContext3 app = AppContext3.getInstance();
		Model model = new Model(app, project) {
		};
		MenuHost host = new MenuHost(app, null, null);
		host.add(model);
		List<UiElement> entries = new ContextMenuProvider(host, model)
				.createMenuItems(new ContextMenu2(new JPanel(), null, new Point()));

		entries.get(0).getAction().run();
		assertEquals(List.of(model), ActiveManager.getInstance().getSelection());
	}

	@Test
	void firstEntryOfAnItemsMenuOpensTheItem() {
		Project project = openProject();
		ConstraintItem item = LayerItemTest.box(project);
		List<UiElement> entries = new RecordMenuProvider(null, item)
				.createMenuItems(new ContextMenu2(new JPanel(), null, new Point()));

		entries.get(0).getAction().run();
		assertEquals(List.of(item), ActiveManager.getInstance().getSelection());
	}
}
