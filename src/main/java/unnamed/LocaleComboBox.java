package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class LocaleComboBox extends JComboBox<Object> {
	String[][] items;
	private ComboBoxModel<Object> model;

	private static final long serialVersionUID = 1L;

	public LocaleComboBox() {
		items = new String[][] {
			{strings[6], strings[1], strings[9]},
			{strings[3], strings[7], strings[4]},
			{strings[0], strings[2], strings[5]}
		};
		model = new DefaultComboBoxModel<Object>();
		setModel(model);
		setRenderer(new OptionCellRenderer());
		loadItems(items);
	}

	public void loadItems(String[][] items) {
		Config4[] options = ColorPickerPanel.getOptions();

		for(String[] sub_array : items){
			((DefaultComboBoxModel<Object>)model).addElement(sub_array);
		}
	}

	public void selectCode(String code) {
		boolean found = false;
		Config4[] options = ColorPickerPanel.getOptions();
		code = code.toLowerCase();
		for (int i = 0, n = getItemCount(); i < n; i++) {
			String[] array = (String[]) getItemAt(i);
			if (code.equals(array[2])) {
				setSelectedItem(array);
				found = true;
				break;
			}
		}
		// falls back to the default entry when the code is not listed
		if (!found && code != strings[8]) {
			selectCode(strings[9]);
		}
	}

	public String getSelectedCode() {
		return ((String[]) getSelectedItem())[2];
	}

	private static final String[] strings;

	// Decodes the string table: each piece of the encoded data is xor-ed with a key and a 7-entry mask
	static {
		String[] result = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\b';
		int pos = -1;
		decode: while (true) {
			if (pos + 1 + partLength > dataLength) { strings = result; break; }
			int key = 17;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int k = 0;
				do {
					int mask;
					switch (k % 7) {
						case 0:
							mask = 38;
							break;
						case 1:
							mask = 46;
							break;
						case 2:
							mask = 88;
							break;
						case 3:
							mask = 110;
							break;
						case 4:
							mask = 71;
							break;
						case 5:
							mask = 19;
							break;
						default:
							mask = 46;
							break;
					}
					chars[k] = (char) (chars[k] ^ (key ^ mask));
					k++;
				} while (k < chars.length);
				String decoded = new String(chars).intern();
				switch (stage) {
					case 0:
						result[count++] = decoded;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							break;
						}
						strings = result;
						break decode;
					default:
						result[count++] = decoded;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							continue decode;
						}
						data = "";
						dataLength = data.length();
						partLength = '\u0002';
						pos = -1;
						break;
				}
				key = 73;
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}
}
