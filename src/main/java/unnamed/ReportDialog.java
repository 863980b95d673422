/*
 * Builds a modeless dialog with a heading, a read-only scrolling report and a note beside an OK
 * button. The entries constructor formats its list into report text and hands on to the text
 * constructor, which lays out the window. The note can be set after construction, and the note and
 * report can be read back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A report window: a heading text, the report (the entries of a run, one "name: text" line each, or a
 * report text) and a note under it; OK closes it.
 */
public class ReportDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JLabel noteLabel = new JLabel();
	private final JTextArea reportArea = new JTextArea();

	/** A report of the entries (name and text) of a run. */
	public ReportDialog(String title, String text, List<? extends Map.Entry<String, String>> entries, Window owner) {
		this(title, text, format(entries), owner);
	}

	public ReportDialog(String title, String text, String report, Window owner) {
		super(owner, title, ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(6, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel(text), BorderLayout.NORTH);
		reportArea.setEditable(false);
		// A null report shows as an empty area; moving the caret to 0 keeps the scroll pane at the
		// top of a long report.
		reportArea.setText(report == null ? "" : report);
		reportArea.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(reportArea);
		scroll.setPreferredSize(new Dimension(480, 260));
		panel.add(scroll, BorderLayout.CENTER);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(noteLabel, BorderLayout.CENTER);
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		bottom.add(buttons, BorderLayout.EAST);
		panel.add(bottom, BorderLayout.SOUTH);
		setContentPane(panel);
		// Pressing Enter in the dialog triggers OK, which disposes it.
		getRootPane().setDefaultButton(ok);
		// pack sizes the window around the 480 x 260 scroll pane before it is centred on the
		// owner.
		pack();
		setLocationRelativeTo(owner);
	}

	/** The note shown under the report. */
	public void setNote(String note) {
		noteLabel.setText(note);
	}

	public String getNote() {
		return noteLabel.getText();
	}

	public String getReport() {
		return reportArea.getText();
	}

	/**
	 * Joins the entries one per line as "key: value", or just the value when the key is null; a
	 * null list gives an empty text. Example: entries (a, x) and (null, y) give "a: x", a newline,
	 * then "y".
	 */
	static String format(List<? extends Map.Entry<String, String>> entries) {
		StringBuilder sb = new StringBuilder();
		if (entries != null)
			for (Map.Entry<String, String> entry : entries) {
				if (sb.length() > 0)
					sb.append('\n');
				if (entry.getKey() != null)
					sb.append(entry.getKey()).append(": ");
				sb.append(entry.getValue());
			}
		return sb.toString();
	}
}
