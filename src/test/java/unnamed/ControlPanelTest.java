package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ControlPanelTest {

	@Test
	void stepValueIsGivenInMetres() {
		ControlPanel panel = new ControlPanel(null, "", 40, 60, ControlMode.TRANSLATE);
		assertEquals(1.0, panel.getValue(), 1e-9);
		assertEquals(LengthUnit.METRE, panel.quantityControl.getMeasure().getUnit());
	}

	@Test
	void sessionInfoRefusesMissingParts() {
		assertThrows(IllegalArgumentException.class, () -> new SessionInfo(1, null, "", "", new ConstraintItem()));
	}
}
