package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * A dialog that asks for a few whole numbers, each in its range (a spinner per labelled row); OK gives the
 * numbers, cancel or closing gives none. The rows sit in a scroll pane and keep its width
 * ({@link ResizingPanel}).
 */
public class Host extends JDialog {
	private static final long serialVersionUID = 1L;

	/** The rows of the dialog, and the scroll pane that shows them. */
	JComponent content;
	JScrollPane container;
	private final String message;
	private Integer[] result;

	public Host(String title, boolean modal, String message, Window owner) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.message = message;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Asks for the values (one row per label, each spinner from its minimum to its maximum, starting at the
	 * current value). Returns the chosen values, or null when the dialog was cancelled.
	 */
	public Integer[] prompt(String[] labels, Integer[] values, Integer[] minimums, Integer[] maximums) {
		// Cleared first, so a cancel or a close after an earlier OK gives null, not the old
		// values.
		result = null;
		// buildRows clears the content pane, so the buttons must be added after it.
		JSpinner[] spinners = buildRows(labels, values, minimums, maximums);
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(e -> {
			Integer[] chosen = new Integer[spinners.length];
			for (int i = 0; i < spinners.length; i++)
				chosen[i] = (Integer) spinners[i].getValue();
			// Set before dispose, so it is in place when setVisible returns.
			result = chosen;
			dispose();
		});
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(getOwner());
		// On a modal dialog this call waits until OK or cancel disposes it; only then does result
		// hold the choice.
		setVisible(true);
		return result;
	}

	/** Lays out the rows; the spinners in the order of the labels. */
	JSpinner[] buildRows(String[] labels, Integer[] values, Integer[] minimums, Integer[] maximums) {
		// Rebuilding from empty lets prompt be called again without stacking the rows of the last
		// call.
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout(4, 4));
		if (message != null && !message.isEmpty())
			getContentPane().add(new JLabel(message), BorderLayout.NORTH);
		// All four arrays need at least labels.length entries, none null, or unboxing and indexing
		// fail.
		content = new JPanel(new GridLayout(labels.length, 2, 6, 4));
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JSpinner[] spinners = new JSpinner[labels.length];
		for (int i = 0; i < labels.length; i++) {
			int min = minimums[i];
			int max = maximums[i];
			// Clamped into range, since SpinnerNumberModel refuses a value outside min and max;
			// e.g. 30 in 0..23 starts at 23.
			int value = Math.max(min, Math.min(max, values[i]));
			spinners[i] = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
			content.add(new JLabel(labels[i]));
			content.add(spinners[i]);
		}
		ResizingPanel rows = new ResizingPanel(this);
		rows.setLayout(new BorderLayout());
		rows.add(content, BorderLayout.NORTH);
		container = new JScrollPane(rows);
		getContentPane().add(container, BorderLayout.CENTER);
		return spinners;
	}
}
