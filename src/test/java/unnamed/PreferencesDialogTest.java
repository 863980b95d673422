/*
 * Opens PreferencesDialog over an AppContext4 whose near and max distance hooks record into
 * applied, wrapped in an AppContext5 that returns no frame, with a Parser installed as current.
 * One test moves the distance sliders and checks the values passed on. The other enables debug
 * mode, finds the colour preview panel and checks that its SliderField writes
 * AppSettings.minValueA. reset turns debug mode off and clears the parser after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreferencesDialogTest {

	/**
	 * Filled by the context's overridden hooks; each test gets a fresh map.
	 */
	private final Map<String, Double> applied = new HashMap<>();

	private PreferencesDialog open() {
		AppContext4 context = new AppContext4() {
			@Override
			public void applyNearDistance(double distance, boolean fromContainer) {
				applied.put("near", distance);
			}

			@Override
			public void applyMaxDistance(double distance, boolean fromContainer) {
				applied.put("max", distance);
			}
		};
		// Installed before the dialog is built; reset clears it again.
		Parsers.setCurrent(new Parser(null, new Parser.Capabilities(true)));
		// the application frame stops on its (hidden, null) logo path: the dialog is opened without one
		return new PreferencesDialog(null, new AppContext5(context) {
			@Override
			public ActionFrame getFrame() {
				return null;
			}
		});
	}

	@AfterEach
	void reset() {
		DeviceType.DebugMode.setEnabled(false);
		Parsers.setCurrent(null);
	}

	@Test
	void displaySlidersSetTheViewDistances() {
		PreferencesDialog dialog = open();
		// Slider 7 is expected to give a max distance of 7.0, and offset 40 a near distance of
		// 0.4, i.e. 40 / 100.
		dialog.limitSliderJ.setValue(7);
		dialog.offsetSlider.setValue(40);
		assertEquals(7.0, applied.get("max"), 1e-9);
		assertEquals(0.4, applied.get("near"), 1e-9);
		dialog.dispose();
	}

	@Test
	void colourPreviewPageStoresTheValueRange() {
		// Set before the dialog is built, so it is in effect while the pages are made.
		DeviceType.DebugMode.setEnabled(true);
		PreferencesDialog dialog = open();
		FloatingPanel preview = find(dialog.getContentPane(), FloatingPanel.class);
		assertNotNull(preview);
		SliderField lower = find(preview, SliderField.class);
		lower.setSliderValue(30);
		assertEquals(30, AppSettings.minValueA);
		dialog.dispose();
	}

	/**
	 * Depth-first search that returns the first match without searching inside it, or null if none
	 * is found.
	 */
	private static <T> T find(Container root, Class<T> type) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
