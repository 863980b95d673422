package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ContextMenuProviderTest {

	@Test
	void firstEntryOfAModelsMenuShowsTheModel() {
		Project project = SelectionMenuProviderTest.openProject();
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
}
