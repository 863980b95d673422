/*
 * Abstract Swing panel that follows one Context3 target and calls the subclass's refresh when
 * something concerns it. setTarget lifts a child EventSource2 to its AxisItem parent, stores the
 * result and marks the panel dirty. refreshIfTarget, handleEvent and handleStatus compare by
 * identity with the stored target and refresh only while the panel is not suspended. A static
 * initializer fills the string table, the title and the handler map, which every instance shares
 * along with a headless flag that starts true.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public abstract class TargetPanel extends JPanel implements
		ActionListener {

	/**
	 * Shared caption taken from the second entry of the decoded string table.
	 */
	protected static final String title;

	private static final String[] strings;

	public AppContext3 getContext() {
		return this.context;
	}

	public synchronized void setSuspended(final boolean suspended) {
		this.suspended = suspended;
	}

	public boolean getSuspended() {
		return this.suspended;
	}

	protected Context3 target;

	protected boolean dirty = false;

	private boolean suspended = false;

	protected AppContext3 context = null;

	/**
	 * A null target is stored and still marks the panel dirty; a non-null one is wrapped first, so
	 * two children of the same AxisItem count as one target.
	 */
	public void setTarget(@Nullable2 Context3 target) {
		if (target != null) {
			// nothing to do if the target is unchanged
			final Context3 old = this.target;
			target = wrapTarget(target);
			// Example: the current target is item A and the new target is an EventSource2 whose
			// parent is A; wrapping yields A, so the method returns without marking dirty, though
			// wrapTarget has already reset A's LIST_ASSEMBLY property.
			if (old != null && old == target) {
				return;
			}
		}

		this.target = target;
		this.markDirty();
	}

	public void markDirty() {
		this.dirty = true;
	}

	/**
	 * Replaces an EventSource2 whose parent is an AxisItem with that parent, clearing the parent's
	 * LIST_ASSEMBLY property as a side effect; any other target is returned unchanged.
	 */
	private Context3 wrapTarget(Context3 target) {
		if (target instanceof EventSource2) {
			final EventSource2 source = (EventSource2) target;
			final EventSource2 parent = source.getParent();
			if (parent instanceof AxisItem) {
				final AxisItem item = (AxisItem) parent;
				item.setProperty(ToggleKind.LIST_ASSEMBLY, null);
				target = item;
			}
		}
		return target;
	}

	/**
	 * Compares by identity and returns true whenever oldTarget is the current one, even if
	 * setTarget then finds the wrapped newTarget unchanged.
	 */
	public boolean replaceTarget(Context3 oldTarget, Context3 newTarget) {
		if (this.target == oldTarget) {
			this.setTarget(newTarget);
			return true;
		}
		return false;
	}

	/**
	 * Writes into the static map, so a handler registered through one panel is seen by every
	 * TargetPanel; registering a type again replaces its provider.
	 */
	protected void registerHandler(
			Class<? extends Context3> type,
			PropertyProvider provider) {
		handlers.put(type, provider);
	}

	public TargetPanel(AppContext3 context) {
		super();

		final boolean interactive = isInteractive();
		this.context = context;

		if (Config4.current() == null) {
			setHeadless(!interactive);
		}
	}

	static {
		// decode the packed string table
		final String[] decoded = new String[2];
		// Fills the two-slot table chunk by chunk: the first chunk length is the initial char,
		// each char is XORed with 42 combined with one of seven keys picked by position modulo 7,
		// and the char right after a chunk gives the next length.
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		char chunkLength = '\u001c';
		int index = -1;
		while (true) {
			if (index + 1 + chunkLength > encodedLength) break;
			index++;
			final char[] chars = encoded.substring(index, index + chunkLength)
					.toCharArray();
			int position = 0;
			do {
				final int key;
				switch (position % 7) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 89;
					break;
				case 4:
					key = 22;
					break;
				case 5:
					key = 109;
					break;
				default:
					key = 101;
					break;
				}
				chars[position] = (char) (chars[position] ^ (42 ^ key));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(index);
		}

		strings = decoded;
		title = strings[1];
		handlers = new HashMap<Class<? extends Context3>, PropertyProvider>();
	}

	protected static Map<Class<? extends Context3>, PropertyProvider> handlers;

	/**
	 * Sets the headless.
	 *
	 * @param value the headless to set
	 */
	public static void setHeadless(boolean value) {

		headless = value;
	}

	/**
	 * Gets the headless.
	 *
	 * @return the headless
	 */
	public static boolean getHeadless() {
		return headless;
	}

	public static boolean isInteractive() {
		if (!getHeadless()) {
			return true;
		}
		return false;
	}

	/**
	 * The headless.
	 */
	private static boolean headless = true;

	/**
	 * Creates a panel showing a highlighted message.
	 *
	 * @return the panel that was created
	 */
	public static JPanel createPanel() {
		String s = "";
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setOpaque(true);
		panel.setPreferredSize(new Dimension(300, 100));
		final boolean headlessMode = getHeadless();
		JPanel messagePanel = new JPanel(new GridBagLayout());
		messagePanel.setOpaque(true);
		panel.add(messagePanel);
		TitledBorder tb = BorderFactory.createTitledBorder(s);
		CompoundBorder cb = BorderFactory.createCompoundBorder(tb,
				BorderFactory.createEmptyBorder(5, 5, 5, 5));
		messagePanel.setBorder(cb);
		// The label text is looked up through Messages with the first decoded table entry as the
		// key.
		JLabel messageLabel = new JLabel(
				Messages.getString(strings[0], new Object[0]), SwingConstants.CENTER);
		messageLabel.setForeground(Color.red);
		messagePanel.add(messageLabel, ComponentUtil.constraints(0, 0));

		if (!headlessMode) {
			Config4.apply(new int[5]);
		}

		return panel;
	}

	public abstract void refresh();

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public void refreshIfTarget(Context3 t) {
		if (!getSuspended() && t == target) {
			refresh();
		}
	}

	/**
	 * Null or consumed events are skipped, and the event's target must be the very object this
	 * panel holds.
	 */
	public void handleEvent(ModelChangeEvent e) {
		if (!getSuspended() && e != null && !e.isConsumed()
				&& e.getTarget() == target) {
			refresh();
		}
	}

	public void handleStatus(StatusEvent se) {
		if (!getSuspended() && se != null && se.getSource() != null
				&& se.getSource().getTarget() == target) {
			refresh();
		}
	}

	/**
	 * Marks dirty before calling refresh, so a subclass that checks dirty redraws even when the
	 * target has not changed; unlike the event handlers, this skips the suspended check.
	 */
	public void forceRefresh() {
		this.markDirty();
		this.refresh();
	}
}
