package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The editor panel of a viewer: it shows a page in its own view (canvas). */
public class GraphEditorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Controller canvas;

	public GraphEditorPanel(Controller canvas) {
		super(new BorderLayout());
		this.canvas = canvas;
	}

	public Controller getCanvas() {
		return canvas;
	}
}
