package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** Renames a page of the hub: its name in a field; OK takes it, Cancel leaves it. */
public class RenameDialog extends JFrame {

	private static final long serialVersionUID = 1L;

	final Element3 page;
	final JTextField nameField;

	public RenameDialog(String title, MainWindow3 home, Element3 page) {
		super(title);
		this.page = page;
		setAlwaysOnTop(true);
		setLocationRelativeTo(home);
		getContentPane().setLayout(new FlowLayout());
		// The field starts with the page's current name and is 20 columns wide.
		nameField = new JTextField(page.getName(), 20);
		getContentPane().add(nameField);
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(event -> rename());
		getContentPane().add(ok);
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		// Cancel only hides the window, so the page keeps the name it had.
		cancel.addActionListener(event -> setVisible(false));
		getContentPane().add(cancel);
	}

	/** Gives the page the name in the field. */
	void rename() {
		// The text goes to the page as typed, empty or not.
		page.setName(nameField.getText());
		setVisible(false);
	}
}
