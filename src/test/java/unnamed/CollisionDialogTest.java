/*
 * Drives the collision dialog through its Swing components: a slider change confirmed by the first
 * button reaches the processor, and the modal dialog is closed by a timer so the test can read its
 * result.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class CollisionDialogTest {

	/**
	 * Collects every component of the type depth first, including ones nested inside a matching
	 * container.
	 */
	private static <T> List<T> find(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				out.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, out);
		}
		return out;
	}

	@Test
	void slidersSetTheCollisionDistanceInMetres() {
		if (AppContext3.getInstance() == null)
			new AppContext4(); // the application whose pages the processor reads
		ClVertexProcessor model = ClVertexProcessor.getInstance();
		assertFalse(CollisionDialog.confirm(null, model), "the collision feature needs a licence");
		CollisionDialog dialog = new CollisionDialog(null, model);
		List<JSlider> sliders = find(dialog.getContentPane(), JSlider.class, new ArrayList<>());
		sliders.get(0).setValue(45);
		find(dialog.getContentPane(), JButton.class, new ArrayList<>()).get(0).doClick();
		// The slider's 45 arrives as 0.45, the slider value divided by 100.
		assertEquals(0.45f, model.getOpacity(), 1e-6);
		// showModal blocks until the dialog closes, so a one-shot timer closes it after 200 ms.
		Timer closing = new Timer(200, e -> dialog.close());
		closing.setRepeats(false);
		closing.start();
		assertEquals(JOptionPane.OK_OPTION, dialog.showModal(), "the changes were confirmed");
	}
}
