package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * Checks that findMatch returns the DEFAULT preset for options equal to it, and returns the
 * options themselves when no preset shares their values.
 */
class DisplayOptionsTest {

	@Test
	void optionsFindThePresetWithTheirValuesElseThemselves() {
		assertSame(OptionPreset.DEFAULT, new DisplayOptions(4, 0, true).findMatch());
		DisplayOptions own = new DisplayOptions(4, 0, false);
		assertSame(own, own.findMatch());
	}
}
