package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToolPanelTest {

	@Test
	void holdingTheLeftButtonMovesTheViewLeft() throws Exception {
		PovWindow[] made = new PovWindow[1];
		ToolPanel[] tools = new ToolPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			made[0] = new PovWindow(null, null, true, false);
			tools[0] = new ToolPanel(BoxLayout.X_AXIS, null, made[0]);
		});
		Component left = ((JPanel) tools[0].getComponent(0)).getComponent(1);
		SwingUtilities.invokeAndWait(() -> left.dispatchEvent(
				new MouseEvent(left, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> left.dispatchEvent(
				new MouseEvent(left, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));

		geometry.Vector3 eye = new geometry.Vector3();
		made[0].getCanvas().getCamera(eye, null, null, null);
		assertTrue(eye.x < 0, "moved left: " + eye);
		assertEquals(0.0, eye.y, 1e-9);
		assertEquals(0.0, eye.z, 1e-9);
	}
}
