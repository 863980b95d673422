// Stand-in for the CAD Exchanger SDK (cadex): the SDK's global settings, kept as given.
package cadex;

import java.util.EnumMap;
import java.util.Map;

public class Base_Settings {
	private static final Base_Settings DEFAULT = new Base_Settings();

	private final Map<Base_Settings$Id, Object> values = new EnumMap<>(Base_Settings$Id.class);

	public static Base_Settings Default() {
		return DEFAULT;
	}

	public synchronized void SetValue(Base_Settings$Id id, boolean value) {
		values.put(id, value);
	}
}
