/*
 * Builds QuickSettingsPanel and RadioOptionPanel over an AppContext5 window, then checks the
 * create-mode events they fire and the item-type choice.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class QuickSettingsPanelTest {

	@Test
	void modeToggleSwitchesTheCreateModeAndSmartMode() {
		AppContext4 engine = new AppContext4();
		List<Object> modes = new ArrayList<>();
		// Only SET_ITEM_CREATE_MODE_CLASS commands are recorded, by their source, so the list's
		// size shows how often the create mode was set.
		engine.addListener((ActionListener) e -> {
			if (e.getActionCommand().equals(ActionKind.SET_ITEM_CREATE_MODE_CLASS.name()))
				modes.add(e.getSource());
		});
		AppContext5 application = new AppContext5(engine);
		QuickSettingsPanel panel = new QuickSettingsPanel(application, 24);
		assertEquals(List.of(engine), modes); // no item class: the engine itself is the source
		assertNotNull(panel.getPanelToggle(), "the toggles are built while no document is named");

		// Toggling turns on smart selection and sets the create mode once more, for two events in
		// all.
		panel.toggleMode();
		assertTrue(application.isSmartSelected());
		assertEquals(2, modes.size());
	}

	@Test
	void choosingAnItemTypeSetsTheWindowsCreateMode() {
		// The shared instance is reused when one exists.
		AppContext4 app = AppContext4.getInstance() != null ? AppContext4.getInstance() : new AppContext4();
		AppContext5 window = new AppContext5(app);
		RadioOptionPanel panel = new RadioOptionPanel(window, 32);

		// The first argument is the current value: from -1 the choice applies, and from the same
		// 3201 it does not.
		assertTrue(panel.applyOption(-1, 3201, null));
		assertFalse(panel.applyOption(3201, 3201, null), "the selected item is of that type already");
	}

	@Test
	void aViewOnlyWindowGetsTheItemTypesWithTheDefaultSelected() {
		AppContext4 app = new AppContext4();
		app.editable = false;
		RadioOptionPanel panel = new RadioOptionPanel(new AppContext5(app), 32);
		panel.selectDefault();
		assertTrue(panel.getComponentCount() > 0);
	}
}
