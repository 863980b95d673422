/*
 * An undecorated, fixed-size utility dialog that shows one color chooser panel picked out of a
 * fresh JColorChooser by its panel class name. The layout and panel constraints come from the
 * string table built in the static initializer, which must run before any constructor call. A
 * MouseDragListener on the content panel takes the place of the missing title bar. main opens the
 * dialog on the event dispatch thread, and isMouseOver is a standalone helper that tests the
 * pointer against a component's on-screen bounds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import net.miginfocom.swing.MigLayout;

public class ColorChooserDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled once by the static initializer and indexed by position in the constructor.
	 */
	private static final String[] strings;

	// Decodes the string table used by this dialog
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 6;
		int key = 118;
		boolean lastBlock = false;
		int pos = -1;
		// Each pass takes one segment of data, unmasks it into the next table slot, then reads the
		// next segment's length from the character just after it; a second block with its own
		// length and key follows the first.
		while (true) {
			if (pos + 1 + partLength > data.length()) break;
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			boolean checkEnd = chars.length > 1;
			int index = 0;
			while (true) {
				if (checkEnd && chars.length <= index)
					break;
				int mask;
				// The mask cycles with period 7 over the character position, so positions 0 and 7
				// share a mask.
				switch (index % 7) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 110;
					break;
				}
				// XOR with key ^ mask is its own inverse, so applying the same key and mask again
				// restores the input character.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				checkEnd = true;
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			partLength = 50;
			key = 64;
			lastBlock = true;
			pos = -1;
		}
		strings = decoded;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(() -> {
			try {
				ColorChooserDialog dlg = new ColorChooserDialog();
				dlg.setVisible(true);
			} catch (Exception e) {
				Log.logger.error(e);
			}
		});
	}

	/**
	 * getBounds is relative to the parent, so the rectangle is moved to screen coordinates to
	 * match the pointer location; the component must be showing for getLocationOnScreen to
	 * succeed.
	 */
	public static boolean isMouseOver(Component frame) {
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();
		Point p = pointerInfo.getLocation();
		Rectangle bounds = frame.getBounds();
		bounds.setLocation(frame.getLocationOnScreen());
		return bounds.contains(p);
	}

	private JFrame frame = null;
	JPanel contentPanel;

	/**
	 * Create the dialog.
	 */
	public ColorChooserDialog() {
		Config4[] option = ColorPickerPanel.getOptions();
		setUndecorated(true);
		setResizable(false);
		setType( Type.UTILITY );
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 421, 120);
		
		contentPanel = new JPanel();
		// The dialog has no decorations, so this listener on the content panel is what lets the
		// user move it.
		MouseDragListener dl = new MouseDragListener(this);
		contentPanel.addMouseListener(dl);
		contentPanel.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.black));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout(strings[1], strings[0], strings[2]));

		{
		    JColorChooser colorChooser = new JColorChooser();
		    // The array is sized to the chooser's panel count, but only index 0 is filled and
		    // added.
		    AbstractColorChooserPanel[] panels = new AbstractColorChooserPanel[colorChooser.getChooserPanels().length];
		    panels[0] = findChooserPanel(colorChooser, strings[3]);

		    // The selection change listener does nothing.
		    colorChooser.getSelectionModel().addChangeListener(changeEvent -> {});
		    
		    contentPanel.add(panels[0], strings[4]);
		    
		}
		
		// Default options are installed only when none are set yet.
		if( Config4.getDefault() == null ) ColorPickerPanel.setDefaultOptions(new Config4[3]);
		
	}

	public static AbstractColorChooserPanel findChooserPanel(JColorChooser colorChooser, String name) {
		Config4[] option = ColorPickerPanel.getOptions();
		AbstractColorChooserPanel[] panels = colorChooser.getChooserPanels();
		// Without options the first panel is tested before the bound check
		boolean checkBound = option != null;
		for (int i = 0;; i++) {
			if (checkBound && i >= panels.length)
				return null;
			if (panels[i].getClass().getName().equals(name))
				return panels[i];
			checkBound = true;
		}
	}
}
