package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RadioOptionPanelTest {

	@Test
	void choosingAnItemTypeSetsTheWindowsCreateMode() {
		AppContext4 app = AppContext4.getInstance() != null ? AppContext4.getInstance() : new AppContext4();
		AppContext5 window = new AppContext5(app);
		RadioOptionPanel panel = new RadioOptionPanel(window, 32);

		assertTrue(panel.applyOption(-1, 3201, null));
		assertEquals(3201, window.getCreateType());
		assertFalse(panel.applyOption(3201, 3201, null), "the selected item is of that type already");
	}
}
