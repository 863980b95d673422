/*
 * Handles mouse presses on the sequence camera editor's table. A right press always acts on the
 * selected cell; a left press acts only when SequenceCameraEditor.getLanguage() returns non-null.
 * Column 0 asks for confirmation, then removes the row and the named attachment from the camera.
 * Columns 2 and 3 open a ContextMenu2 for the body or layer named in the cell, found through the
 * step panel's name maps. The table's selected row and column choose the cell, and the press
 * location only places the menu.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import unnamed.FloatPoint;

class AccountRowMouseListener implements MouseListener {
	/**
	 * Editor whose table, tableModel, camera and stepPanel each press reads and changes.
	 */
	final SequenceCameraEditor owner;

	
	AccountRowMouseListener(SequenceCameraEditor sequenceCameraEditor) {
		owner = sequenceCameraEditor;
	}

	
	@Override
	public void mouseReleased(MouseEvent event) {
	}

	
	@Override
	public void mousePressed(MouseEvent ev) {
		String lang = SequenceCameraEditor.getLanguage();
		// Coordinates are in the source component's space and are cast to int to place the popup.
		FloatPoint clickPoint = new FloatPoint(ev.getX(), ev.getY());
		switch (ev.getButton()) {
			case MouseEvent.BUTTON1:
				if (lang != null)
					break;
				return;
			case MouseEvent.BUTTON3:
				break;
			default:
				return;
		}
		int row = owner.table.getSelectedRow();
		int col = owner.table.getSelectedColumn();
		if (col == 0) {
			String val = (String) owner.tableModel.getValueAt(row, col);
			SceneNode node = owner.camera.findAttachment(val);
			// Choosing no or closing the dialog returns and leaves both the table and the camera
			// untouched.
			int choice = JOptionPane.showConfirmDialog(owner,
					strings[1], strings[0], JOptionPane.YES_NO_OPTION);
			if (choice != JOptionPane.YES_OPTION)
				return;
			owner.tableModel.removeRow(row);
			owner.camera.removeNode(node);
			// Without a language, handling ends here; otherwise col is still 0, so the later
			// column checks do not match.
			if (lang == null)
				return;
		}
		if (col == 2) {
			String val = (String) owner.table.getValueAt(row, col);
			// The cell text is a key into the step panel's item map, and the result is cast to
			// Body.
			Body body = (Body) owner.stepPanel.getItemsByName().get(val);
            new ContextMenu2(ev.getComponent(), body, (int)clickPoint.x, (int)clickPoint.y).show();
			if (lang == null)
				return;
		}
		if (col == 3) {
			String val = (String) owner.table.getValueAt(row, col);
			Layer layer = (Layer) owner.stepPanel.getGroupsByName().get(val);
            new ContextMenu2(ev.getComponent(), layer, (int)clickPoint.x, (int)clickPoint.y).show();
		}
	}

	
	@Override
	public void mouseClicked(MouseEvent event) {
	}

	
	@Override
	public void mouseEntered(MouseEvent event) {
	}

	
	@Override
	public void mouseExited(MouseEvent event) {
	}
	
	/**
	 * Filled once by the static block; mousePressed uses entry 1 as the confirmation message and
	 * entry 0 as its title.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 27;
		int pos = -1;
		// chunks after the first are prefixed by their length; each char is xored with a key and a rotating mask
		while (true) {
			if (pos + 1 + chunkLength > dataLength) break;
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 93;
						break;
					case 2:
						mask = 38;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 51;
						break;
					case 5:
						mask = 28;
						break;
					default:
						mask = 54;
						break;
				}
				chars[i] = (char) (chars[i] ^ (124 ^ mask));
				i++;
			} while (i < chars.length);
			// Each processed chunk fills the next slot, so slot order follows chunk order in data.
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
