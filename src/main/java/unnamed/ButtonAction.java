package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** The help button of an editor window: shows the button's help text (its tooltip) over the window. */
public class ButtonAction implements ActionListener {

	final Component owner;
	private final String title;

	public ButtonAction(Component owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// A source that is not a JComponent, or that has no tooltip, shows the dialog with a null
		// message.
		String text = source instanceof JComponent ? ((JComponent) source).getToolTipText() : null;
		JOptionPane.showMessageDialog(owner, text, title, JOptionPane.INFORMATION_MESSAGE);
	}
}
