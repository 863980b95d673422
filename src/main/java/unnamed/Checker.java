package unnamed;

import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The window that shows an image and its second image side by side, where the user confirms the rotation between them. */
public class Checker extends JFrame implements Evaluator2 {

	private static final long serialVersionUID = 1L;

	private final ComparePanel panel = new ComparePanel();

	public Checker(String title) {
		super(title);
		// Hidden, not disposed, on close, so the same window can be shown again for the next
		// image.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setContentPane(panel);
		setSize(1200, 900);
	}

	@Override
	public Future<Boolean> evaluate(PageRenderer renderer) {
		// The window is shown later on the event thread. The evaluation starts at once and its
		// future returns without waiting.
		SwingUtilities.invokeLater(() -> setVisible(true));
		return panel.evaluate(renderer);
	}
}
