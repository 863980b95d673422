package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

// Small Swing helpers shared by the windows: enabling panels, text change listeners, borders, links, buttons
public class ComponentUtil {

	// text colours of the UI states 0 (normal), 1 (note), 2 (warning) and 3 (error)
	private static final Color[] STATE_COLORS = { null, Color.BLUE.darker(), new Color(200, 120, 0), Color.RED.darker() };

	private static Object[] settings;

	private static StyleEntry[] styleEntries;

	public static Object[] settings() {
		return settings;
	}

	public static StyleEntry[] getStyleEntries() {
		return styleEntries;
	}

	// Calls the listener (later, on the Swing thread) after each change of the component's text
	public static void addChangeListener(JTextComponent text, ChangeListener listener) {
		text.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				// Attribute changes also call the listener, not only text edits.
				changed();
			}

			private void changed() {
				// Deferred to a later turn of the Swing thread, so the listener runs after the
				// edit is complete. Swing does not allow a document to be changed from inside its
				// own listener. A replace (a remove, then an insert) calls the listener twice.
				SwingUtilities.invokeLater(() -> listener.stateChanged(new ChangeEvent(text)));
			}
		});
	}

	/**
	 * Same as addChangeListener.
	 */
	public static void bindListener(JTextComponent text, ChangeListener listener) {
		addChangeListener(text, listener);
	}

	// Enables or disables the component and everything inside it
	public static void setEnabledRecursively(Component component, boolean enabled) {
		component.setEnabled(enabled);
		// The component itself is set first, then every level below it.
		setChildrenEnabled(component, enabled);
	}

	// Enables or disables everything inside the component, not the component itself
	public static void setChildrenEnabled(Component component, boolean enabled) {
		// A plain Component has no children, so nothing changes. Every JComponent is a Container,
		// so even a label is walked.
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				setEnabledRecursively(child, enabled);
			}
		}
	}

	/**
	 * setEnabledRecursive, setAllEnabled, setEnabledDeep, setActive and setEnabled all do the same
	 * as setEnabledRecursively.
	 */
	public static void setEnabledRecursive(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	public static void setAllEnabled(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	public static void setEnabledDeep(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	public static void setActive(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	public static void setEnabled(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	// Colours the component's text for a UI state: 0 normal, 1 note, 2 warning, 3 error
	public static void applyState(JComponent component, int state) {
		// Normal (0), negative states and states from 4 up all fall back to the look-and-feel
		// label colour, for example applyState(c, 7). State 2 gives the orange warning colour.
		Color color = state > 0 && state < STATE_COLORS.length ? STATE_COLORS[state] : null;
		component.setForeground(color != null ? color : UIManager.getColor("Label.foreground"));
	}

	// The windows keep the look-and-feel defaults; nothing is changed here
	public static void applyDefaults() {
	}

	// Border shown while files are dragged over a drop target: a coloured frame with the message
	public static Border createBorder(Color color, String message) {
		// The frame is 2 pixels wide. The title is drawn in the same colour as the frame, with the
		// default title font (null).
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, 2), message,
				TitledBorder.LEADING, TitledBorder.TOP, null, color);
	}

	/**
	 * Same border as createBorder.
	 */
	public static Border dropBorder(Color color, String message) {
		return createBorder(color, message);
	}

	/**
	 * Same border as createBorder.
	 */
	public static Border dropMessager(Color color, String message) {
		return createBorder(color, message);
	}

	public static JLabel createLabel(Color color, String message) {
		JLabel label = new JLabel(message);
		label.setForeground(color);
		return label;
	}

	public static TitledBorder createTitledBorder(String title) {
		return BorderFactory.createTitledBorder(title);
	}

	/**
	 * All other fields keep the GridBagConstraints defaults.
	 */
	public static GridBagConstraints constraints(int x, int y) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		return c;
	}

	public static Color getLinkColor() {
		return Color.BLUE;
	}

	public static Color getMenuForeground() {
		return UIManager.getColor("MenuItem.foreground");
	}

	public static void applyTooltip(Component owner, JComponent component, Object text) {
		// A null text removes the tooltip; any other text shows its toString().
		component.setToolTipText(text == null ? null : text.toString());
	}

	// Lets the label open the folder in the desktop's file browser when clicked
	public static void addPathLink(Component owner, JLabel label, Path path) {
		label.setForeground(getLinkColor());
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// The folder opens with the platform's default handler. An unsupported Desktop
					// or a missing folder throws an unchecked exception, which is caught below
					// together with IOException.
					Desktop.getDesktop().open(path.toFile());
				} catch (IOException | RuntimeException ex) {
					// The error is shown to the user instead of escaping the mouse handler.
					JOptionPane.showMessageDialog(owner, ex.getMessage());
				}
			}
		});
	}

	// Shows the popup menu on the popup trigger over any part of the container
	public static void install(Container container, JPopupMenu popup) {
		// The whole tree below is walked so that nested panels show the popup too. The container
		// itself is not given the popup.
		for (Component child : container.getComponents()) {
			if (child instanceof JComponent) {
				((JComponent) child).setComponentPopupMenu(popup);
			}
			// This recursion reaches every nested Swing child, because every JComponent is also a
			// Container.
			if (child instanceof Container) {
				install((Container) child, popup);
			}
		}
	}

	public static void configureButton(String text, String iconName, int size, String tooltip, AbstractButton button) {
		button.setText(text);
		button.setIcon(IconLoader.loadScaledIcon(iconName, size));
		button.setToolTipText(tooltip);
	}

	public static DescriptorBuilder createDisplayDescriptor() {
		return new DescriptorBuilder("", "", "");
	}

	public static DescriptorBuilder createDrawDescriptor() {
		return new DescriptorBuilder("", "", "");
	}

	public static DescriptorBuilder createFieldDescriptor() {
		return new DescriptorBuilder("", "", "");
	}

	/** An editor row for a value of the kind in the unit, starting at the value, with the tooltip. */
	public static EditorRow createComponent(MarkerPosition kind, UnitType unit, float value, String tooltip, Object options) {
		// A null unit gives a control with no unit symbol.
		return new EditorRow(new ValueControl(value, unit != null ? unit.getSymbol() : null, tooltip), unit);
	}
}
