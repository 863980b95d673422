package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.junit.jupiter.api.Test;

/**
 * Checks that a chooser panel is found by its class's full name, returning the very same panel
 * instance, and that an unknown name gives null.
 */
class ColorChooserDialogTest {

	@Test
	void findsChooserPanelByClassName() {
		JColorChooser chooser = new JColorChooser();
		// The first default panel serves only as a known class name to look up.
		AbstractColorChooserPanel swatches = chooser.getChooserPanels()[0];
		assertSame(swatches, ColorChooserDialog.findChooserPanel(chooser, swatches.getClass().getName()));
		assertNull(ColorChooserDialog.findChooserPanel(chooser, "no.such.Panel"));
	}
}
