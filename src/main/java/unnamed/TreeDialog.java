/*
 * Non-modal dialog that wraps a JXTreeTable of the given model in a scroll pane, with a
 * right-aligned button below that disposes the dialog. The root row is hidden, so the first rows
 * shown are the root's children, with handles.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog that shows a check tree (groups and their options) in a tree table, closed with its button. */
public class TreeDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JXTreeTable table;

	public TreeDialog(JFrame parent, TreeModel model, String title) {
		super(parent, title);
		table = new JXTreeTable(model);
		table.setRootVisible(false);
		table.setShowsRootHandles(true);
		// Every node is expanded once, at build time, so the dialog opens with all groups open.
		table.expandAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The label is taken from the look and feel's OK text, not from a fixed string.
		JButton close = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
		close.addActionListener(e -> dispose());
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(400, 400);
		setLocationRelativeTo(parent);
	}

	public JXTreeTable getTable() {
		return table;
	}

	/**
	 * Returns the same instance as getTable.
	 */
	public JXTreeTable getTreeTable() {
		return table;
	}
}
