/*
 * Builds a settings row whose toggle button, titled with the item's title, turns the owning plugin
 * on or off, with the owner's label beside it.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** The switch of the options page's live updates (the histogram), shown with the histogram's icon. */
public class ToggleSetting extends PropertyItem {

	private final SceneOptionsPlugin owner;

	public ToggleSetting(SceneOptionsPlugin owner, Messages title, Entry key, Context3 context) {
		super(title, key, context);
		this.owner = owner;
	}

	@Override
	protected JComponent createValueComponent() {
		JToggleButton toggle = new JToggleButton(getTitleText());
		toggle.addActionListener(e -> owner.setEnabled(toggle.isSelected()));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toggle, BorderLayout.WEST);
		// A Swing component has only one parent, so building this row again moves the shared label
		// out of any earlier panel.
		panel.add(owner.label, BorderLayout.CENTER);
		return panel;
	}
}
