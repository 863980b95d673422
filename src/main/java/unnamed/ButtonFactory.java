/*
 * Builds Swing buttons in two ways. An instance records one button description, replaces null
 * parts with defaults in its main constructor, and makes a single Action that both its button and
 * its menu entry use for text, tooltip, enabled state and listener. The static helpers instead
 * pass their arguments to build, which sets text, tooltip, up to four state icons, command and
 * listener on a fresh button. Many of the static methods only forward to another one with the same
 * arguments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

// Describes a button (label, help text, icon or option labels, size, edit mode, selection, component class,
// group, key and action) and builds it or its menu entry. The static helpers build the tool bar buttons:
// icon names are taken in the order normal, rollover, pressed, selected, from the given icon folder.
public class ButtonFactory {

	private final Messages label;
	private final Messages help;
	private final String icon;
	private final List<String> options;
	private final int size;
	private final EditMode mode;
	private final boolean selected;
	private final Class<? extends AbstractButton> type;
	private final ButtonGroup group;
	private final KeyStroke accelerator;
	private final Action action;

	/**
	 * Icon form with no group, accelerator or listener, so firing the action does nothing.
	 */
	public ButtonFactory(Messages label, Messages help, String icon, int size, EditMode mode, boolean selected,
			Class<? extends AbstractButton> type) {
		this(label, help, icon, null, size, mode, selected, type, null, null, null);
	}

	/**
	 * Option form with no icon; when the label's text is empty, the first option becomes the
	 * action's text.
	 */
	public ButtonFactory(Messages label, Messages help, List<String> options, int size, EditMode mode, boolean selected,
			Class<? extends AbstractButton> type) {
		this(label, help, null, options, size, mode, selected, type, null, null, null);
	}

	public ButtonFactory(Messages label, Messages help, String icon, int size, EditMode mode, boolean selected,
			Class<? extends AbstractButton> type, ButtonGroup group, KeyStroke accelerator, ActionListener listener) {
		this(label, help, icon, null, size, mode, selected, type, group, accelerator, listener);
	}

	/**
	 * Every other constructor delegates here. A null label or help becomes Messages.EMPTY, a null
	 * mode becomes ENABLED and a null type becomes JButton. The options are copied into a new
	 * list, so later changes to the caller's list do not reach this factory.
	 */
	public ButtonFactory(Messages label, Messages help, String icon, List<String> options, int size, EditMode mode,
			boolean selected, Class<? extends AbstractButton> type, ButtonGroup group, KeyStroke accelerator,
			ActionListener listener) {
		this.label = label != null ? label : Messages.EMPTY;
		this.help = help != null ? help : Messages.EMPTY;
		this.icon = icon;
		this.options = options != null ? new ArrayList<>(options) : new ArrayList<>();
		this.size = size;
		this.mode = mode != null ? mode : EditMode.ENABLED;
		this.selected = selected;
		this.type = type != null ? type : JButton.class;
		this.group = group;
		this.accelerator = accelerator;
		// the action the button and its menu entry share: text, tooltip, enabled state, and the listener
		this.action = new AbstractAction(text(this.label, this.options)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener is captured from the constructor argument because no field holds
				// it; when it is null the action does nothing.
				if (listener != null)
					listener.actionPerformed(e);
			}
		};
		// tooltip turns an empty help text into null, so the button shows no empty tooltip.
		this.action.putValue(Action.SHORT_DESCRIPTION, tooltip(this.help));
		// Only ENABLED enables the action, and a button set to this action takes its enabled state
		// from it.
		this.action.setEnabled(this.mode == EditMode.ENABLED);
	}

	public Action getAction() {
		return action;
	}

	// A new button of the described class
	public AbstractButton createComponent() {
		AbstractButton button;
		try {
			// This needs a public no-argument constructor; any reflective failure falls back to a
			// plain JButton, so the result may not be of the described class.
			button = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			button = new JButton();
		}
		// The action's properties are applied first, and the explicit icon is set after them.
		button.setAction(action);
		if (icon != null)
			button.setIcon(IconLoader.loadIconFromDir("", icon, size));
		button.setSelected(selected);
		// Only HIDDEN hides the button; other modes leave it visible and act only through the
		// action's enabled state.
		button.setVisible(mode != EditMode.HIDDEN);
		if (group != null)
			group.add(button);
		if (accelerator != null) {
			// The key fires while the window has focus, even when the button does not. The action
			// object is also the action-map key, which links the input-map entry to it.
			button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accelerator, action);
			button.getActionMap().put(action, action);
		}
		return button;
	}

	// A menu entry with the button's text, tooltip and icon that runs the given action
	public UiElement createMenuItem(Action menuAction) {
		// The entry runs the given menuAction, not the shared action, with this factory as the
		// event source and a null command.
		MenuAction item = new MenuAction(label, selected, tooltip(help),
				() -> menuAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)));
		item.setActive(mode == EditMode.ENABLED);
		if (icon != null)
			item.withIcon(IconLoader.loadIconFromDir("", icon, 16));
		return item;
	}

	public static Action createAction(Runnable runnable) {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				runnable.run();
			}
		};
	}

	public static Action toAction(Runnable runnable) {
		return createAction(runnable);
	}

	public static List<String> toList(String... names) {
		// The result is a resizable ArrayList, unlike the fixed-size view from Arrays.asList; the
		// list helpers below return the same kind of list.
		return new ArrayList<>(Arrays.asList(names));
	}

	public static List<String> iconList(String... names) {
		return toList(names);
	}

	public static List<String> optionList(String... names) {
		return toList(names);
	}

	public static List<String> itemList(String... names) {
		return toList(names);
	}

	public static List<String> createIconList(String... names) {
		return toList(names);
	}

	public static List<String> loadIcons(String... names) {
		return toList(names);
	}

	public static List<String> createIcon(String... names) {
		return toList(names);
	}

	// off icon, then the on icon for the rollover, pressed and selected states
	public static List<String> createToggleIcon(String off, String on) {
		// For example, ("a", "b") gives [a, b, b, b]: build sets a as the normal icon and b for
		// the rollover, pressed and selected states.
		return toList(off, on, on, on);
	}

	// ----- buttons from a list of icon names -----

	public static JButton createButton(Messages label, List<String> icons, String dir, String command,
			ActionListener listener, Messages tooltip, int size) {
		return build(new JButton(), label, icons, dir, command, listener, tooltip, size);
	}

	public static JRadioButton createRadioButton(Messages label, List<String> icons, String dir, String command,
			ActionListener listener, Messages tooltip, int size) {
		return build(new JRadioButton(), label, icons, dir, command, listener, tooltip, size);
	}

	public static JRadioButton createToggleButton(Messages label, List<String> icons, String dir, String command,
			ActionListener listener, Messages tooltip, int size) {
		return createRadioButton(label, icons, dir, command, listener, tooltip, size);
	}

	public static JRadioButton createToggle(Messages label, List<String> icons, String dir, String command,
			ActionListener listener, Messages tooltip, int size) {
		return createRadioButton(label, icons, dir, command, listener, tooltip, size);
	}

	// A button that opens a menu of the options; choosing one calls the listener with the option as command
	public static JButton createDropdown(Messages label, List<String> options, String dir, String command,
			ActionListener listener, Messages tooltip, int size) {
		// The listener is left off the button itself, which only opens the menu; it goes on the
		// items instead.
		JButton button = build(new JButton(), label, null, dir, command, null, tooltip, size);
		JPopupMenu menu = new JPopupMenu();
		for (String option : options) {
			JMenuItem item = new JMenuItem(option);
			// The option text is the item's command, so a shared listener tells the choices apart
			// by getActionCommand.
			item.setActionCommand(option);
			if (listener != null)
				item.addActionListener(listener);
			menu.add(item);
		}
		// The menu opens at the button's left edge, just below its bottom.
		button.addActionListener(e -> menu.show(button, 0, button.getHeight()));
		return button;
	}

	// ----- buttons from four icon names (normal, rollover, pressed, selected) -----

	public static JButton createButton(Messages label, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String dir, String command, ActionListener listener, Messages tooltip, int size) {
		// Any of the four names may be null; build skips a null name and leaves that state's icon
		// unset.
		return createButton(label, toList(icon, rolloverIcon, pressedIcon, selectedIcon), dir, command, listener,
				tooltip, size);
	}

	public static JButton create(Messages label, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String dir, String command, ActionListener listener, Messages tooltip, int size) {
		return createButton(label, icon, rolloverIcon, pressedIcon, selectedIcon, dir, command, listener, tooltip, size);
	}

	public static JButton buildButton(Messages label, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String dir, String command, ActionListener listener, Messages tooltip, int size) {
		return createButton(label, icon, rolloverIcon, pressedIcon, selectedIcon, dir, command, listener, tooltip, size);
	}

	public static JRadioButton createRadioButton(Messages label, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String dir, String command, ActionListener listener, Messages tooltip, int size) {
		return createRadioButton(label, toList(icon, rolloverIcon, pressedIcon, selectedIcon), dir, command, listener,
				tooltip, size);
	}

	public static JRadioButton createRadio(Messages label, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String dir, String command, ActionListener listener, Messages tooltip, int size) {
		return createRadioButton(label, icon, rolloverIcon, pressedIcon, selectedIcon, dir, command, listener, tooltip,
				size);
	}

	public static JRadioButton createToggleButton(Messages label, String icon, String rolloverIcon,
			String pressedIcon, String selectedIcon, String dir, String command, ActionListener listener,
			Messages tooltip, int size) {
		return createRadioButton(label, icon, rolloverIcon, pressedIcon, selectedIcon, dir, command, listener, tooltip,
				size);
	}

	// ----- plain buttons -----

	public static JButton createButton(Messages label, Messages tooltip, ActionListener listener) {
		// No icons, folder or command, and size 0: the button has only text, tooltip and listener.
		return build(new JButton(), label, null, null, null, listener, tooltip, 0);
	}

	public static JButton createButton(List<String> icons, String textKey, Messages tooltip, int size, Action action) {
		// The key is wrapped in a new Messages. The Action is added only as a listener, so it runs
		// on a click but does not set the button's text or enabled state.
		return build(new JButton(), new Messages(textKey), icons, "", null, action, tooltip, size);
	}

	private static <T extends AbstractButton> T build(T button, Messages label, List<String> icons, String dir,
			String command, ActionListener listener, Messages tooltip, int size) {
		// A null label gives empty text.
		button.setText(label == null ? "" : label.toString());
		button.setToolTipText(tooltip(tooltip));
		if (icons != null) {
			// Only the first four names are used. Index 0 is the normal icon, 1 rollover, 2
			// pressed and 3 selected; any further names are ignored.
			for (int i = 0; i < icons.size() && i < 4; i++) {
				if (icons.get(i) == null)
					continue;
				Icon image = IconLoader.loadIconFromDir(dir, icons.get(i), size);
				switch (i) {
				case 0:
					button.setIcon(image);
					break;
				case 1:
					button.setRolloverIcon(image);
					break;
				case 2:
					button.setPressedIcon(image);
					break;
				// Because the loop stops before index 4, only index 3 reaches this branch.
				default:
					button.setSelectedIcon(image);
				}
			}
		}
		if (command != null)
			button.setActionCommand(command);
		if (listener != null)
			button.addActionListener(listener);
		return button;
	}

	private static String text(Messages label, List<String> options) {
		String text = label.toString();
		// For example, an empty label with options [Left, Right] gives "Left", while the label
		// "Align" gives "Align" whatever the options are.
		return text.isEmpty() && !options.isEmpty() ? options.get(0) : text;
	}

	private static String tooltip(Messages tooltip) {
		String text = tooltip == null ? "" : tooltip.toString();
		// An empty text becomes null, and a null tooltip text shows no tooltip at all.
		return text.isEmpty() ? null : text;
	}
}
