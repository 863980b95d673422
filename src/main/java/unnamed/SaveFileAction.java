package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class SaveFileAction extends AbstractAction {

	final MainWindow3 frame;

	private final MainWindow3 parent;

	SaveFileAction(MainWindow3 f, String text, MainWindow3 parent) {
		super(text);
		this.frame = f;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PathFileChooser chooser	= new PathFileChooser();
		chooser.setDialogTitle(Messages.getString(strings[6], new Object[0]));
		String[] endLine = RuntimeFlags.get();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);

		chooser.addChoosableFileFilter(MainWindow3.quinaryFilter);
		chooser.addChoosableFileFilter(MainWindow3.senaryFilter);
		chooser.setFileFilter(MainWindow3.quinaryFilter);
		int result	= chooser.showDialog(this.parent, Messages.getString(strings[5], new Object[0]));
		if (result == JFileChooser.APPROVE_OPTION) {
			String fileName =
					chooser.getSelectedFile()
					.getAbsolutePath()
					+ (chooser.getFileFilter()
							.getDescription()
							.equals(strings[2]) ? strings[1]
									: strings[0]);
			try (FileOutputStream fos	=
					new FileOutputStream(fileName)) {
				DataOutputStream out	=
						new DataOutputStream(fos);
				AmountFormat.write(out, frame.state.getAmount());
				for (Iterator<Map.Entry<String, RootItem>>	iterator	=
						frame.state.getRoots().entrySet().iterator();
						iterator.hasNext();) {
					Map.Entry<String, RootItem> entry	=
							iterator.next();
					String name			=
							entry.getKey();

					entry.getValue()
					.write(out);
					ListHost		listHost		= ListHost.getInstance();
					listHost.add(listHost
							.create(strings[4]));
				}
				out.flush();
				out.close();
			} catch (Exception ex) {
				Log.logger.error(strings[3] + Log.describe(ex));
			}
			frame.setVisible(true);
		}

	}

	private static final String[] strings;

	// Decodes the string table: each piece of the encoded data is xor-ed with a key and a 7-entry mask
	static {
		String[] result = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0003';
		int pos = -1;
		decode: while (true) {
			if (pos + 1 + partLength > dataLength) { strings = result; break decode; }
			int key = 115;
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
							mask = 86;
							break;
						case 1:
							mask = 59;
							break;
						case 2:
							mask = 49;
							break;
						case 3:
							mask = 31;
							break;
						case 4:
							mask = 110;
							break;
						case 5:
							mask = 15;
							break;
						default:
							mask = 25;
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
						partLength = '\u001b';
						pos = -1;
						break;
				}
				key = 26;
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}



}
