/*
 * Builds a bordered Swing panel that holds two stacked groups of label-and-text-field rows. The
 * label text comes from a string table that the static initializer fills once. The same block also
 * sets the shared size limits that the no-argument constructor applies to the inner panel, so
 * those sizes exist before any instance is built. The package-private constructor only sets the
 * outer padding border and leaves the content to the caller.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * A form panel of labelled text fields.
 */
public class FormPanel extends JPanel {
	/** Spacing between the panel elements. */
	public static int padding = 5;
	/** Preferred width of each form row. */
	int fieldWidth = 300;
	/** Text field to input a information String. */
	private JTextField secondField;
	/** Text field to input a information String. */
	private JTextField firstField;
	/** Constraint for form panel. */
	public static Dimension minSize, maxSize, prefSize;
	/** Component labels for this UI */
	private static final String[] labels;
	
	// Decodes the string table.
	static {
		// The table has room for two entries, and count advances once per decoded segment; the
		// constructor reads indices 0 and 1.
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\t';
		int key = 10;
		int pos = -1;
		while (true) {
			// Stops before a segment would run past the end of the data; the pos + 1 step skips
			// the length character that comes before each later segment.
			if (pos + 1 + segmentLength > dataLength) break;
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			for (int idx = 0; idx < chars.length; idx++) {
				int mask;
				// Each character is XORed with the key combined with one of seven masks, chosen by
				// the character's position in its segment, so the mask pattern restarts at every
				// segment.
				switch (idx % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 67;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ (key ^ mask));
			}
			// Interning makes equal decoded labels share one String instance.
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			// The character right after a segment holds the length of the next segment; reaching
			// the end of the data ends decoding.
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
			}
			else
				break;
		}
		labels = decoded;
		padding = 5;
		// Heights scale with padding while widths are fixed: with padding 5 the minimum, maximum
		// and preferred heights are 500, 1000 and 445, and the widths are 200, 500 and 300.
		minSize = new Dimension(200, padding * 100);
		maxSize = new Dimension(500, padding * 200);
		prefSize = new Dimension(300, padding * 89);
	} 
	
	
	/** An empty form panel that its owner fills with rows. */
	FormPanel(CameraStepPanel owner) {
		// Only the padding border is set here; layout and rows are left to whoever builds on this
		// panel.
		setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
	}

	/**
	 * Constructor for the form panel.
	 */
	public FormPanel() {
		super();
		// Horizontal box layout on the outer panel, whose only child is the main panel.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		//-- Layout constraint.
		setBorder(BorderFactory.createEmptyBorder(padding, padding, 
				padding, padding));
		
		JPanel mainPanel = new JPanel();
		add(mainPanel);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		// The shared static sizes bound the main panel, so changing them before construction
		// affects every panel built afterwards.
		mainPanel.setPreferredSize(prefSize);
		mainPanel.setMaximumSize(maxSize);
		mainPanel.setMinimumSize(minSize);
		mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
	
		JPanel statusPanel = new JPanel();
		mainPanel.add(statusPanel);
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.Y_AXIS));
		
		JPanel statusFieldPanel = new JPanel();
		statusPanel.add(statusFieldPanel);
		statusPanel.setBorder(BorderFactory.createEmptyBorder(padding, 
				padding, padding, padding));
		
		// Rows prefer fieldWidth (300) and may stretch to twice that (600), but never shrink below
		// 200 by 24.
		statusFieldPanel.setPreferredSize(new Dimension(fieldWidth, 36));
		statusFieldPanel.setMaximumSize(new Dimension(fieldWidth * 2, 36));
		statusFieldPanel.setMinimumSize(new Dimension(200, 24));
		statusFieldPanel.setLayout(new BoxLayout(statusFieldPanel, BoxLayout.X_AXIS));
		
		JLabel statusLabel = new JLabel(labels[1]);
		statusFieldPanel.add(statusLabel);
		
		firstField = new JTextField();
		firstField.setColumns(10);
		statusFieldPanel.add(firstField);
		
		JPanel mouseFieldPanel = new JPanel();
		statusPanel.add(mouseFieldPanel);
		
		mouseFieldPanel.setPreferredSize(new Dimension(fieldWidth, 24));
		mouseFieldPanel.setMaximumSize(new Dimension(fieldWidth * 2, 24));
		mouseFieldPanel.setMinimumSize(new Dimension(200, 24));
		
		JLabel fieldLabel = new JLabel(labels[0]);		
		
		secondField = new JTextField();
		secondField.setColumns(10);
		mouseFieldPanel.setLayout(new BoxLayout(mouseFieldPanel, BoxLayout.X_AXIS));
		mouseFieldPanel.add(fieldLabel);
		mouseFieldPanel.add(secondField);

		// Second form panel.
		
		JPanel pressPanel = new JPanel();
		mainPanel.add(pressPanel);
		pressPanel.setLayout(new BoxLayout(pressPanel, BoxLayout.Y_AXIS));
		pressPanel.setBorder(BorderFactory.createEmptyBorder(padding, padding, 
				padding, padding));
		
		JPanel MFPanel = new JPanel();
		pressPanel.add(MFPanel);
		MFPanel.setPreferredSize(new Dimension(fieldWidth, 24));
		MFPanel.setMaximumSize(new Dimension(fieldWidth * 2, 24));
		MFPanel.setMinimumSize(new Dimension(200, 24));
		
		// This row reuses the first table label, and its text field is held only in a local
		// variable, so no member of the class refers to it.
		JLabel firstLabel = new JLabel(labels[0]);
		
		JTextField firstInputField = new JTextField();
		firstInputField.setColumns(10);
		MFPanel.setLayout(new BoxLayout(MFPanel, BoxLayout.X_AXIS));
		MFPanel.add(firstLabel);
		MFPanel.add(firstInputField);
		
		// Requests a layout pass so the newly added rows get sized.
		revalidate();
	}
}
