/*
 * Checks an ActionToolBar made from two button factories. Its first button starts with the first
 * factory's action, and its popup menu lists the entries by their text. Choosing an entry moves
 * that entry's action onto the button and fires it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class ActionToolBarTest {

	@Test
	void choosingAPopupEntryShowsItAndFiresItsAction() {
		List<String> fired = new ArrayList<>();
		List<ButtonFactory> items = List.of(
				new ButtonFactory(new Messages(null, "first"), Messages.NONE, null, 32, EditMode.ENABLED, false,
						JButton.class, null, null, e -> fired.add("first")),
				new ButtonFactory(new Messages(null, "second"), Messages.NONE, null, 32, EditMode.ENABLED, false,
						JButton.class, null, null, e -> fired.add("second")));
		ActionToolBar bar = new ActionToolBar(items);
		assertSame(items.get(0).getAction(), bar.getFirstButton().getAction());

		// build makes the popup menu; its entry at index 1 belongs to the second factory, as its
		// text shows.
		JPopupMenu popup = bar.popupMenu.build();
		assertEquals("second", ((JMenuItem) popup.getComponent(1)).getText());
		((JMenuItem) popup.getComponent(1)).doClick();

		// Clicking the entry both moves its action onto the first button and fires it, while the
		// first factory's action never fires.
		assertSame(items.get(1).getAction(), bar.getFirstButton().getAction());
		assertEquals(List.of("second"), fired);
	}
}
