package unnamed;

import geometry.Coordinate2;

import java.util.Locale;

/** How the scene writes positions into link texts: three coordinates with three decimals. */
public final class SceneSettings {

	private SceneSettings() {
	}

	public static String formatPosition(Coordinate2 position) {
		if (position == null)
			return "";
		// Locale.ROOT keeps "." as separator: x 1, y 2.5, z 0 give "1.000 2.500 0.000".
		return String.format(Locale.ROOT, "%.3f %.3f %.3f", position.x(), position.y(), position.z());
	}
}
