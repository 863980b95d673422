/*
 * Runnable that hides the model and opens a new Messages document in the owner's dock layout. It
 * turns app.timestamp into a duration string through DateUtils, stores that string as a state
 * property and logs it. It then shows a ReportDialog built from the messages text and the state's
 * report.
 */
package unnamed;

class ReportTask implements Runnable {
	final MainWindow7 app;

	ReportTask(MainWindow7 app) {
		this.app = app;
	}

	@Override
	public void run() {
		this.app.model.setVisible(false);

		Messages messages = new Messages(NAME);
		this.app.owner.getDockLayout().openDocument(messages, 3, null);

		String duration = DateUtils.formatDuration(DateUtils.roundMillis(this.app.timestamp));

		this.app.state.setProperty(PROPERTY_KEY, PROPERTY_PREFIX + duration);
		Log.logger.info(LOG_PREFIX + duration);

		String report = this.app.state.getReport();
		ReportDialog rd = new ReportDialog(Messages.format(MESSAGE_KEY, new Object[0]), messages.toString(), report, this.app);
		rd.setTitle(TITLE);
		rd.setVisible(true);
	}

	private static final String PROPERTY_KEY;

	private static final String NAME;

	private static final String PROPERTY_PREFIX;

	private static final String LOG_PREFIX;

	private static final String MESSAGE_KEY;

	private static final String TITLE;

	static {
		// Decodes the string table from two encoded blocks, each with its own key.
		String[] re = new String[6];
		int offset = 0;
		String data = "";
		int length = data.length();
		int capacity = 4;
		int start = -1;
		int key = 90;
		boolean lastPart = false;
		for (;;) {
			// Each pass decodes one entry of capacity characters, and the character right after it
			// gives the next entry's length.
			if (start + 1 + capacity > length) break;
			start++;
			char[] value = data.substring(start, start + capacity).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with the block key combined with one of seven constants,
				// picked by the character's index modulo 7.
				switch (i % 7) {
				case 0:
					value[i] ^= key ^ 0x44;
					break;
				case 1:
					value[i] ^= key ^ 0x75;
					break;
				case 2:
					value[i] ^= key ^ 0x08;
					break;
				case 3:
					value[i] ^= key ^ 0x0D;
					break;
				case 4:
					value[i] ^= key ^ 0x6C;
					break;
				case 5:
					value[i] ^= key ^ 0x19;
					break;
				default:
					value[i] ^= key ^ 0x1B;
				}
				i++;
			} while (i < value.length);
			re[offset++] = new String(value).intern();
			if ((start += capacity) < length) {
				capacity = data.charAt(start);
				continue;
			}
			// Once the first block runs out, the loop reloads with the second block, its key and
			// its first length, and lastPart ends the loop after that block.
			if (lastPart) {
				break;
			}
			data = "";
			length = data.length();
			capacity = 26;
			start = -1;
			key = 4;
			lastPart = true;
		}
		strings = re;
		PROPERTY_KEY = re[0];
		NAME = re[2];
		PROPERTY_PREFIX = re[4];
		LOG_PREFIX = re[3];
		MESSAGE_KEY = re[1];
		TITLE = re[5];
	}

	private static final String[] strings;
}
