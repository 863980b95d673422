/*
 * Runnable that, if the model is hidden, shows it with a fixed message and indeterminate progress;
 * if the model is already visible, it leaves it as it is.
 */
package unnamed;

class ShowProgressTask implements Runnable {
	final MainWindow7 app;

	ShowProgressTask(MainWindow7 app) {
		this.app = app;
	}

	@Override
	public void run() {
		if (!this.app.model.isVisible()) {
			this.app.model.setVisible(true);
			this.app.model.setMessage(message);
			this.app.model.setIndeterminate(true);
		}
	}

	private static final String message;

	static {
		// Decodes the message with a fixed key.
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			if (i >= chars.length) break;
			// Each character is XORed with 41 combined with one of seven constants, chosen by the
			// character's position modulo 7.
			switch (i % 7) {
			case 0:
				chars[i] ^= 41 ^ 0x07;
				break;
			case 1:
				chars[i] ^= 41 ^ 0x3E;
				break;
			case 2:
				chars[i] ^= 41 ^ 0x52;
				break;
			case 3:
				chars[i] ^= 41 ^ 0x36;
				break;
			case 4:
				chars[i] ^= 41 ^ 0x7A;
				break;
			case 5:
				chars[i] ^= 41 ^ 0x36;
				break;
			default:
				chars[i] ^= 41 ^ 0x31;
			}
			i++;
		} while (i < chars.length);
		message = new String(chars).intern();
	}
}
