/*
 * Undecorated, fixed-size dialog showing a message label above an indeterminate progress bar,
 * centred on its parent frame. The constructor builds the components through initComponents()
 * before positioning, since centring needs the packed size. The title and message come from a
 * two-entry strings table decoded by the static initializer with chunk key 17 and its own mask
 * cycle.
 */
package unnamed;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog2 extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	private JLabel messageLabel;
	private JProgressBar progressBar;
	
	public ProgressDialog2(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setLocationRelativeTo(parent);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		progressBar = new javax.swing.JProgressBar();
		messageLabel = new javax.swing.JLabel();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(strings[0]);
		setResizable(false);
		// Must run before the dialog becomes displayable, which holds because pack() comes last in
		// this method.
		setUndecorated(true);

		// Overrides the DISPOSE_ON_CLOSE set above, so a window-close request does nothing and
		// code must hide or dispose the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		progressBar.setIndeterminate(true);

		messageLabel.setText(strings[1]);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally the bar is fixed at 352 px and pushed to the trailing edge by a stretchable
		// leading gap, while the label starts 155 px from the left.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
			.addGroup(layout.createSequentialGroup()
				.addGap(155, 155, 155)
				.addComponent(messageLabel)
				.addContainerGap())
		);
		// Vertically: a 19 px top gap, the label, an 18 px gap, the bar at a fixed 25 px height,
		// then the default bottom gap.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addGap(19, 19, 19)
				.addComponent(messageLabel)
				.addGap(18, 18, 18)
				.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		pack();
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		// The first chunk has length 10; after each chunk, the next character gives the following
		// chunk's length, filling at most two slots.
		int chunkLength = 10;
		int pos = -1;
		while (true) {
			if (pos + 1 + chunkLength > blob.length()) break;
			pos++;
			decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 17);
			if ((pos += chunkLength) >= blobLength) {
				break;
			}
			chunkLength = blob.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * XORs every character with the chunk key and a mask depending on its position.
	 */
	private static String decode(String chunk, int key) {
		// Same XOR scheme as the key-and-mask decoding elsewhere, with a different mask table.
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 28;
				break;
			case 2:
				mask = 117;
				break;
			case 3:
				mask = 77;
				break;
			case 4:
				mask = 93;
				break;
			case 5:
				mask = 22;
				break;
			default:
				mask = 82;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
