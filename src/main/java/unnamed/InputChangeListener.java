/*
 * Keeps the owning dialog's OK button in step with the key field's text. Every insert, removal or
 * attribute change in the field's document reruns updateEnabled, which enables the button only
 * when the text classifies as a defined key.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputChangeListener implements DocumentListener {

    final KeyEntryDialog owner;
    
	
	InputChangeListener(KeyEntryDialog owner) {
		this.owner = owner;
	}

	public void changedUpdate(DocumentEvent arg0) {
		updateEnabled();
	}

	public void removeUpdate(DocumentEvent arg0) {
		updateEnabled();
	}

	public void insertUpdate(DocumentEvent arg0) {
		updateEnabled();
	}
	
	private static final String placeholder;

	public void updateEnabled() {
		boolean change = PreferenceFlags.isActive();
		String input = this.owner.keyField.getText();
		// Nothing is updated until the dialog has created its OK button.
		if (this.owner.okButton != null) {
			// Blank text or text equal to the placeholder disables the button and returns, unless
			// PreferenceFlags reports active, in which case the classification below decides.
			if ((input.equals("")) || (input.equals(placeholder))) {
				this.owner.okButton.setEnabled(false);
				if (!change)
					return;
			}

			this.owner.okButton.setEnabled(KeyValidator.classify(input) != KeyValidator.UNDEFINED);
		}
	}

	static {
		// decodes the placeholder text
		char[] chars = "".toCharArray();
		int pos = 0;
		do {
			if (pos >= chars.length) break;
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 60;
				break;
			case 4:
				mask = 107;
				break;
			case 5:
				mask = 37;
				break;
			default:
				mask = 21;
				break;
			}
			// Each character is XORed with 30 combined with a mask chosen by its position modulo
			// 7.
			chars[pos] = (char) (chars[pos] ^ (30 ^ mask));
			pos++;
		} while (pos < chars.length);

		placeholder = new String(chars).intern();
	}

}
