/*
 * Builds an application frame around a Gallery, wiring a ShortcutHandler to it and a
 * WindowCloseListener to the frame.
 */
package unnamed;

import javax.swing.JFrame;

public class MainFrame2 extends JFrame {

	private static final long serialVersionUID = 1L;

	Gallery model = null;

	private ShortcutHandler controller;

	public MainFrame2(Gallery model, String title) {
		super();

		setTitle(title);

		this.model = model;
		// Must follow the model assignment, because initialize hands this.model to the
		// ShortcutHandler.
		initialize();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	private void initialize() {
		this.controller = new ShortcutHandler(this.model);
		this.addWindowListener(new WindowCloseListener(this));
	}
}
