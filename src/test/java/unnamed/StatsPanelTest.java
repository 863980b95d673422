/*
 * Builds a stats panel for a metered licence and collects the type and text of each ConfigRegistry
 * field it holds: 10 allowed, 3 used, 7 remaining (10 − 3) and 5 in total.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.EnumMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StatsPanelTest {

	@Test
	void showsTheCountsOfAMeteredLicence() {
		StatsPanel panel = new StatsPanel(new LicenseUsageMeter("export", 3, 10, 5));

		Map<UsageType, String> shown = new EnumMap<>(UsageType.class);
		for (Component c : panel.getComponents()) {
			if (c instanceof ConfigRegistry field)
				shown.put(field.getType(), field.getValue());
		}
		assertEquals(Map.of(UsageType.MAX_ALLOWED, "10", UsageType.NB_USES, "3", UsageType.REMANING_USES, "7",
				UsageType.TOTAL_USES, "5"), shown);
	}
}
