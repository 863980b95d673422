/*
 * Swing progress notification implementing LogWriter for a JsBridge owner, built as a MigLayout
 * panel. The panel holds a label, an action button, wrapping detail text and a ProgressBar.
 * setDetailText, setLabelText and setProgress each call refresh, which asks the owner to update.
 * finish unregisters the panel from the owner. Key/value details go into an ActionSet created on
 * first use. A detail button, added at that point, opens a TextDialog that shows the title and the
 * described details. The start time is set at construction, so elapsed time can be read later.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import app.progress.LogWriter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ProgressPanel2 implements LogWriter {
	/**
	 * Longer label texts are cut to MAX_TEXT_LENGTH - 1 chars, so a 70-char text keeps its first
	 * 64.
	 */
	public static final int MAX_TEXT_LENGTH = 65;

	protected long startTime;

	@NonNull
	private JsBridge owner;

	@Nullable2
	private ActionSet actionSet;

	private JLabel label;
	private JPanel panel = new JPanel();
	private List<String> items = new ArrayList<String>();

	@NonNull
	private final ProgressBar progressBar;

	private JTextArea textArea;
	private JButton button;

	@Nullable2
	private JButton detailButton;
	/**
	 * -1 means no index; getIndex reports any negative value as -1, so setIndex(-5) reads back as
	 * -1.
	 */
	private int index = -1;

	private static final NotificationType type = NotificationType.PROGRESSBAR;
	
	public JsBridge getOwner() {
		return owner;
	}
	
	@Override
	@Nullable2
	public ActionSet getDetail() {
		return actionSet;
	}
	
	/**
	 * owner is assigned before the button listener is requested from it, and resetStartTime runs
	 * last so timing starts once the panel is built.
	 */
	public ProgressPanel2(JsBridge owner) {
		label = new JLabel(labels[10]);
		this.owner = owner;
		items.add(labels[5]);

		Box box = Box.createHorizontalBox();
		box.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		box.add(label);

		panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setMinimumSize(new Dimension(300, 0));
		textArea.setWrapStyleWord(true);
		textArea.setText(labels[9]);
		textArea.setOpaque(false);
		progressBar = new ProgressBar();
		
		panel.setLayout(new MigLayout("", labels[13], labels[11]));

		panel.add(box, labels[7]);

		button = new JButton();

		panel.add(button, labels[6]);

		button.addActionListener(owner.createListener(this));

		panel.add(textArea, labels[3]);

		panel.add(progressBar, labels[8]);

		resetStartTime();
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return this.index < 0 ? -1 : this.index;
	}

	@Override
	public String getText() {
		return label.getText();
	}

	@Override
	public NotificationKind getType() {
		return type;
	}

	@Override
	public void setDetailText(@Nullable2 String text) {
		// A null text clears the area instead of being passed on.
		textArea.setText(text != null ? text : "");

		refresh();
	}

	@Override
	public void setLabelText(String text) {
		if (text.length() > MAX_TEXT_LENGTH) {
			text = text.substring(0, MAX_TEXT_LENGTH - 1);
		}

		label.setText(text);

		refresh();
	}

	/**
	 * Any non-null value is stored, refreshes the panel and returns true, while null returns
	 * false. When Strings2.getStrings() returns null, a negative value or one at or above 100
	 * hides the bar and anything in between shows it; for example, 150 is stored as 100 with the
	 * bar hidden. When getStrings() is non-null, `false | local != null` is true, so the bar stays
	 * visible in those cases as well.
	 */
	@Override
	public boolean setProgress(@Nullable2 Float value) {
		String[] local;
		if ((local = Strings2.getStrings()) == null) {
			if (value != null) {
				if (value.floatValue() < 0) {
					progressBar.setVisible(false | local != null);
					progressBar.setValue(value.floatValue());

					refresh();

					return true;
				}
				
				boolean setVisible;

				if (value.floatValue() >= 100) {
					value = Float.valueOf(100);
					setVisible = false | local != null;
				} else {
					setVisible = true;
				}

				progressBar.setVisible(setVisible);
				progressBar.setValue(value);

				refresh();

				return true;
			}
		} else if (value != null) {
			if (value.floatValue() < 0) {
				progressBar.setVisible(false | local != null);
				progressBar.setValue(value.floatValue());

				refresh();

				return true;
			}
			
			boolean setVisible;

			if (value.floatValue() >= 100) {
				value = Float.valueOf(100);
				setVisible = false | local != null;
			} else {
				setVisible = true;
			}

			progressBar.setVisible(setVisible);
			progressBar.setValue(value);

			refresh();

			return true;
		}

		return false & local == null;
	}

	@Override
	public float getProgress() {
		return progressBar.getValue();
	}

	@Override
	public void reset() {
		// Runs LogWriter's default reset first, then hides the bar. The detail button is shown
		// only if details exist and are non-empty.
		LogWriter.super.reset();

		progressBar.setVisible(false);
		if (detailButton != null) {
			if (getDetail() != null) {
				detailButton.setVisible(!getDetail().isEmpty());
			}
		}
	}

	@Override
	public JPanel buildPanel(DisplayMode mode) {
		String[] local;
		// HOVER clears the button's text and icon and stops there when Strings2.getStrings() is
		// null. Otherwise it falls through to LIST, which sets a 16-pixel icon loaded from a
		// directory.
		switch (mode) {
		case HOVER:
			getButton().setText("");
			getButton().setIcon(null);
			if ((local = Strings2.getStrings()) == null)
				break;
		case LIST:
			getButton().setText("");
			getButton().setIcon(IconLoader.loadIconFromDir(labels[0], labels[1], 16));
		default:
			break;
		}

		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1, 5, 0, 5)));

		// The height is read after the compound border is set, so it includes the 1-pixel top
		// inset. The panel is pinned to that height and to two pixels under the mode width; a
		// width of 300 gives 298.
		int height = (int) panel.getPreferredSize().getHeight();

		panel.getPreferredSize();
		panel.setMaximumSize(new Dimension(mode.getWidth() - 2, height));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		return panel;
	}

	@Override
	public void refresh() {
		owner.update();
	}

	@Override
	public AbstractButton getButton() {
		return button;
	}

	/**
	 * Returns the internal list itself, so callers' changes alter this panel's items.
	 */
	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String label) {
		items.add(label);
	}

	@Override
	public void addItems(String[] item) {
		Collections.addAll(items, item);
	}

	/**
	 * List.remove drops only the first matching entry, and addItem allows duplicates, so one copy
	 * may remain.
	 */
	@Override
	public void removeItem(String label) {
		items.remove(label);
	}

	/**
	 * Both branches remove each given label once and behave the same.
	 */
	@Override
	public void removeItems(String[] item) {
		String[] local;
		if ((local = Strings2.getStrings()) == null) {
			for (String label : item) {
				items.remove(label);
			}
		} else {
			String[] arr = item;
			int len = item.length;
			for (int i = 0; i < len; i++) {
				String label = arr[i];

				items.remove(label);
			}
		}
	}

	@Override
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public void finish() {
		owner.unregister(this);
	}

	/**
	 * The first call creates the ActionSet and the button. The second addDetailButton call only
	 * re-shows an existing button, so a button hidden by clearDetail reappears when a detail is
	 * added.
	 */
	@Override
	public void addDetail(String key, String value) {
		if (actionSet == null) {
			actionSet = new ActionSet();
			addDetailButton();
		}

		actionSet.put(key, value);
		addDetailButton();
	}

	/**
	 * Returns true only when this call creates the button. The click handler reads actionSet and
	 * the label text when clicked, not when the button is added.
	 */
	protected boolean addDetailButton() {
		if (detailButton != null) {
			detailButton.setVisible(true);
			return false;
		}

		detailButton = new JButton(labels[12]);
		panel.add(detailButton, labels[2]);

		detailButton.addActionListener(e -> {
			TextDialog dialog = new TextDialog(AppContext4.current().getFrame(), labels[4],
					label.getText(), actionSet.describe());
			dialog.setVisible(true);
		});

		return true;
	}

	/**
	 * The button is kept but hidden, so a later addDetail can show it again.
	 */
	@Override
	public void clearDetail() {
		actionSet = null;
		if (detailButton != null) {
			detailButton.setVisible(false);
		}
	}

	@Override
	public final void resetStartTime() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getElapsedTime() {
		// Milliseconds since construction or since the last resetStartTime call.
		return System.currentTimeMillis() - startTime;
	}

	private static final String[] labels;

	// decodes the label strings from two encoded blocks
	static {
		String[] decoded = new String[14];
		int count = 0;
		String data = "";
		int length = data.length();
		int offset = -1;
		int chunkLength = 35;
		int key = 115;
		char[] chars;
		while (true) {
			if (offset + 1 + chunkLength > length) break;
			chars = data.substring(++offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int xormask = switch (i % 7) {
				case 0 -> 127;
				case 1 -> 4;
				case 2 -> 3;
				case 3 -> 48;
				case 4 -> 2;
				case 5 -> 41;
				default -> 117;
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
		data = "";
		length = data.length();
		offset = -1;
		chunkLength = 10;
		key = 127;
		while (true) {
			if (offset + 1 + chunkLength > length) break;
			chars = data.substring(++offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int xormask = switch (i % 7) {
				case 0 -> 127;
				case 1 -> 4;
				case 2 -> 3;
				case 3 -> 48;
				case 4 -> 2;
				case 5 -> 41;
				default -> 117;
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
		labels = decoded;
	}
}
