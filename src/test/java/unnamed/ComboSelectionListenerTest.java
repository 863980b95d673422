/*
 * Checks that selecting a position type in the options panel's combo box sets that type on the
 * active project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ComboSelectionListenerTest {

	@Test
	void choosingAFormatSetsTheActiveProjectsPositionType() {
		new PositionType("first") {
		};
		PositionType second = new PositionType("second") {
		};
		Project project = new Project();
		ActiveManager.getInstance().setProject(project);
		try {
			OptionsPanel3 panel = new OptionsPanel3();
			panel.comboBox.setSelectedItem(second);
			assertSame(second, project.getPositionType());
		} finally {
			// The active project lives in a shared singleton, so it is cleared in finally to keep
			// it out of later tests.
			ActiveManager.getInstance().setProject(null);
		}
	}
}
