/*
 * Shows or hides the owner's sectionPanel inside a container panel as a check box toggles, adding
 * it back with the layout constraint built in the static block. After each change, the panel and
 * its parent are validated and repainted so the layout matches the new set of children.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class CheckBoxVisibilityListener implements ActionListener {
	final SequenceCameraEditor owner;
	private final JPanel panel;

	
	CheckBoxVisibilityListener(SequenceCameraEditor sequenceCameraEditor, JPanel editContainerPanel) {
		owner = sequenceCameraEditor;
		panel = editContainerPanel;
	}

	
	@Override
		public void actionPerformed(ActionEvent event) {
			String lang = SequenceCameraEditor.getLanguage();
			JCheckBox cb = (JCheckBox) event.getSource();
			if (!cb.isSelected()) {
				panel.remove(owner.sectionPanel);
				// When getLanguage() is non-null, the panel is added back right after removal, so
				// unticking still leaves it shown.
				if (lang != null)
		panel.add(owner.sectionPanel, constraint);
		
			} else panel.add(owner.sectionPanel, constraint);
			// validate recomputes the layout, and repaint(50) asks for a repaint within 50
			// milliseconds.
			panel.validate();
			panel.repaint(50);
			panel.getParent().validate();
			panel.getParent().repaint(50);
		}
	
	/**
	 * Layout constraint passed on every add of the section panel.
	 */
	private static final String constraint;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// each char is xored with a key and a rotating mask
		do {
			if (i >= chars.length) break;
			int mask;
			switch (i % 7) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ (54 ^ mask));
			i++;
		} while (i < chars.length);
		constraint = new String(chars).intern();
	}
}
