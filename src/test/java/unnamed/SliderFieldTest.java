package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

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

		field.setValue(99);
		assertEquals(60, field.getValue());
		assertEquals(List.of(42), heard);

		SliderField units = new SliderField("unit", new String[] { "s", "min", "h" }, 0);
		units.setSliderValue(2);
		assertEquals(2, units.getValue());
	}
}
