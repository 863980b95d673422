/*
 * Drives SliderField through its slider, combo box and spinner, then checks the value and the
 * events. Each listener call carries the new value in the event's modifiers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class SliderFieldTest {

	@Test
	void movingTheSliderPicksAValueAndTellsTheListeners() {
		SliderField field = new SliderField("delay", 1, 60, 5);
		List<Integer> heard = new ArrayList<>();
		field.addActionListener(e -> heard.add(e.getModifiers()));
		field.setSliderValue(42);
		assertEquals(42, field.getValue());
		assertEquals(List.of(42), heard);

		// 99 is above the maximum of 60 and is clamped to it, and setValue fires no event.
		field.setValue(99);
		assertEquals(60, field.getValue());
		assertEquals(List.of(42), heard);
	}

	@Test
	void choosingAListEntryPicksItsIndex() {
		SliderField units = new SliderField("unit", new String[] { "s", "min", "h" }, 0);
		List<Integer> heard = new ArrayList<>();
		units.addActionListener(e -> heard.add(e.getModifiers()));
		for (java.awt.Component child : units.getComponents())
			if (child instanceof JComboBox)
				((JComboBox<?>) child).setSelectedIndex(2);
		assertEquals(2, units.getValue());
		assertEquals(List.of(2), heard);
	}

	@Test
	void aWidenedRangeTakesSpinnerAndSliderValuesPastTheOldBounds() {
		SliderField field = new SliderField("delay", 1, 60, 5);
		field.setMaximum(120);
		// After the range is widened to 120, the spinner accepts 90.
		for (java.awt.Component child : field.getComponents())
			if (child instanceof JSpinner)
				((JSpinner) child).setValue(90);
		assertEquals(90, field.getValue());

		SliderField units = new SliderField("unit", new String[] { "s", "min", "h" }, 0);
		// The list field has three entries, indices 0 to 2, yet after its maximum is raised to 4
		// the slider yields 4.
		units.setMaximum(4);
		units.setSliderValue(4);
		assertEquals(4, units.getValue());
	}
}
