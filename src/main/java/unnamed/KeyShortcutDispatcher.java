/*
 * Handles key events while Charsets.isEnabled() is true: pressing space advances the project's
 * current pair and pressing S runs the reset action. Space first runs nextAction. It then takes
 * the pair after the current one, wrapping at the end, and selects that pair's table node. Finally
 * it sends a NodeEvent for that node to every listener of the table controller. Every path returns
 * false, so the event is never consumed and still reaches its normal target.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class KeyShortcutDispatcher implements KeyEventDispatcher {
	final ShortcutHost owner;

	private static final String[] logMessages;

	KeyShortcutDispatcher(ShortcutHost owner) {
		this.owner = owner;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// When guard is non-null, none of the null and index checks below return early, and a
		// space press also falls through into the S case.
		int[] guard = MapPanel.getGuard();

		if (Charsets.isEnabled()) {
			int keyCode = e.getKeyCode();
			if (e.getID() == e.KEY_PRESSED) {
				switch (keyCode) {
				case KeyEvent.VK_SPACE:
					Log.logger.info(logMessages[1]);

					owner.context.nextAction.action(null);

					ImagePairProject current = owner.context.project;
					PairTableModel model = current.tableController;

					if (current.currentPair == null && guard == null)
						return false;

					int pos = current.pairs.indexOf(current.currentPair);
					if (pos == -1 && guard == null)
						return false;

					// Wraps past the last pair: with 3 pairs and the current pair at index 2, (2 +
					// 1) % 3 gives 0, the first pair. With guard set and pos at -1, the result is
					// 0.
					pos = (pos + 1) % current.pairs.size();
					AngleCalculator pair = current.pairs.get(pos);
					if (pair == null && guard == null)
						return false;

					Node2 node = model.findNode(pair.key);
					if (node == null && guard == null)
						return false;

					current.selectFromEvent(node, true);

					NodeEvent event = new NodeEvent(node, null);
					NodeListener[] listeners = current.tableController.getNodeListeners();
					int i = 0, count = listeners.length;
					while (true) {
						if (i >= count)
							break;

						NodeListener consumer = listeners[i];
						consumer.onEvent(event);

						i++;
					}

					if (guard == null)
						return false;
					// with the guard set, the reset shortcut runs as well
				case KeyEvent.VK_S:
					Log.logger.info(logMessages[0]);
					owner.context.resetAction.action(null);
					// With guard set, this leaves the switch and reaches the final return false.
					if (guard != null)
						break;
					return false;
				}
			}

			if (e.getID() == e.KEY_RELEASED) {
				switch (keyCode) {

				}
			}
		}

		return false;
	}

	// decodes the log message strings
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int length = data.length();
		int offset = -1;
		int chunkLength = 19;
		int key = 51;
		while (true) {
			if (offset + 1 + chunkLength > data.length()) break;
			char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int xormask = switch (i % 7) {
				case 0 -> 79;
				case 1 -> 40;
				case 2 -> 120;
				case 3 -> 94;
				case 4 -> 78;
				case 5 -> 109;
				default -> 100;
				};
				chars[i] = (char) (chars[i] ^ (key ^ xormask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < length) {
				chunkLength = data.charAt(offset);
				continue;
			}
			break;
		}
		logMessages = decoded;
	}
}
