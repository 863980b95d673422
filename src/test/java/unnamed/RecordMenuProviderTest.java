package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class RecordMenuProviderTest {

	@Test
	void firstEntryOfAnItemsMenuOpensTheItem() {
		Project project = SelectionMenuProviderTest.openProject();
		ConstraintItem item = LayerItemTest.box(project);
		List<UiElement> entries = new RecordMenuProvider(null, item)
				.createMenuItems(new ContextMenu2(new JPanel(), null, new Point()));

		entries.get(0).getAction().run();
		assertEquals(List.of(item), ActiveManager.getInstance().getSelection());
	}
}
