package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class QuickSettingsPanelTest {

	@Test
	void modeToggleSwitchesTheCreateModeAndSmartMode() {
		AppContext4 engine = new AppContext4();
		List<Object> modes = new ArrayList<>();
		engine.setHandler(ActionKind.SET_ITEM_CREATE_MODE_CLASS, request -> modes.add(String.valueOf(request)));
		AppContext5 application = new AppContext5(engine);
		QuickSettingsPanel panel = new QuickSettingsPanel(application, 24);
		assertEquals(List.of("null"), modes);

		panel.toggleMode();
		assertTrue(application.isSmartMode());
		assertEquals(2, modes.size());
	}
}
