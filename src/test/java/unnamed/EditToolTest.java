/*
 * Checks that the translate tool is a translate panel that starts an edition on its target and
 * ends it when the target changes. It also checks that a translate control panel starts at a step
 * of 1, measured in metres.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EditToolTest {

	@Test
	void translateToolStartsAndEndsEditionsOnItsTarget() {
		EditTool tool = EditTool.forType(ControlMode.TRANSLATE);
		assertTrue(tool instanceof TranslatePanel);
		ConstraintItem first = new ConstraintItem(), second = new ConstraintItem();
		List<EventType> heard = new ArrayList<>();
		first.addListener(e -> heard.add(e.getType()));
		tool.setTarget(first);
		tool.setTarget(second);
		// Only the first item has a listener: moving the tool to the second item ends the first
		// item's edition, so it hears a start and then an end.
		assertEquals(List.of(EventType.EDITION_START, EventType.EDITION_END), heard);
		assertSame(second, tool.getTarget());
		// Clearing the target ends the second item's edition, so no edition is left open.
		tool.setTarget(null);
	}

	@Test
	void stepValueIsGivenInMetres() {
		ControlPanel panel = new ControlPanel(null, "", 40, 60, ControlMode.TRANSLATE);
		assertEquals(1.0, panel.getValue(), 1e-9);
		assertEquals(LengthUnit.METRE, panel.quantityControl.getMeasure().getUnit());
	}
}
