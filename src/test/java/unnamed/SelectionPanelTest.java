/*
 * Edits a SelectionPanel's spinners and checks the boxes sent to its listeners, then checks where
 * its popup appears on screen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectionPanelTest {

	/**
	 * Spinners sit from child 1 of each row onward, with axis 0 for x and 1 for y. Going by the
	 * checks below, row 0 holds the center and row 1 the size.
	 */
	private static JSpinner field(SelectionPanel panel, int row, int axis) {
		return (JSpinner) ((Container) panel.getComponent(row)).getComponent(1 + axis);
	}

	@Test
	void movingAndResizingTheBoxTellsTheListeners() {
		BoundingBox box = new BoundingBox();
		box.include(0, 0, 0);
		box.include(2, 2, 2);
		SelectionPanel panel = new SelectionPanel(null, box, false);
		List<BoundingBox> heard = new ArrayList<>();
		panel.addListener(heard::add);

		// The box from 0 to 2 has center 1 and width 2; setting center x to 5 keeps the width and
		// center y.
		field(panel, 0, 0).setValue(5.0);
		BoundingBox moved = heard.get(heard.size() - 1);
		assertEquals(5.0, moved.getCenter().x, 1e-9);
		assertEquals(1.0, moved.getCenter().y, 1e-9);
		assertEquals(2.0, moved.getWidth(), 1e-9);

		field(panel, 1, 1).setValue(4.0);
		BoundingBox resized = heard.get(heard.size() - 1);
		assertEquals(4.0, resized.getSize().y, 1e-9);
		assertEquals(5.0, resized.getCenter().x, 1e-9);
	}

	@Test
	void thePopupOpensBesideItsOwner() throws Exception {
		JFrame frame = new JFrame();
		JButton owner = new JButton("box");
		frame.add(owner);
		frame.setBounds(200, 150, 300, 200);
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		try {
			SelectionPanel panel = new SelectionPanel(owner, new BoundingBox(), false);
			SwingUtilities.invokeAndWait(() -> panel.setVisible(true));
			Point at = owner.getLocationOnScreen();
			Point shown = SwingUtilities.getAncestorOfClass(JPopupMenu.class, panel).getLocationOnScreen();
			// The popup's top-left corner sits 5 pixels right of and below the owner's top-left
			// corner on screen.
			assertEquals(new Point(at.x + 5, at.y + 5), shown);
		} finally {
			frame.dispose();
		}
	}
}
