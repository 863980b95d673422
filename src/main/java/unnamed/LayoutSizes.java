package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The output window of the application: the progress bars of the running jobs, one under the other. */
public class LayoutSizes extends JPanel {
	private static final long serialVersionUID = 1L;

	public LayoutSizes() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addProgress(Progress progress) {
		add(progress.getBar());
		// revalidate redoes the stacking, and repaint clears the area the change left behind.
		revalidate();
		repaint();
	}

	public void removeProgress(Progress progress) {
		remove(progress.getBar());
		revalidate();
		repaint();
	}
}
