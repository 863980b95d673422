package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** A context menu for an object: its entries come from the object's menu provider (a Listable) and it
 *  opens at a point of the invoking component (screen coordinates when there is no invoker). */
public class ContextMenu2 {

	private final Listable provider;
	private Component invoker;
	private Point location;

	/** A menu context for building entries of the owner at that point. */
	public ContextMenu2(Object owner, Point location) {
		this(owner, null, location);
	}

	public ContextMenu2(Object owner, Listable provider, Point location) {
		this.provider = provider;
		// Only a Component owner becomes the invoker; any other owner gives a menu at a screen
		// point.
		this.invoker = owner instanceof Component ? (Component) owner : null;
		// A null location becomes (0, 0).
		this.location = location == null ? new Point() : location;
	}

	/** The menu of the target (when it gives one) at x, y of the invoker. */
	public ContextMenu2(Component invoker, Object target, int x, int y) {
		// A target that is no Listable gives a menu without a provider, which build turns into
		// null and open into nothing.
		this(invoker, target instanceof Listable ? (Listable) target : null, new Point(x, y));
	}

	/** The same menu place with the entries of another provider. */
	public ContextMenu2 bind(Listable other) {
		// A new menu, leaving this one unchanged; both share the same invoker and Point object.
		return new ContextMenu2(invoker, other, location);
	}

	/** The component the menu opens on; null for a menu at a screen point. */
	public Component getComponent() {
		return invoker;
	}

	public ContextMenu2 withInvoker(Component invoker) {
		// Unlike bind, withInvoker and withLocation change this menu and return it.
		this.invoker = invoker;
		return this;
	}

	public ContextMenu2 withLocation(Point location) {
		this.location = location == null ? new Point() : location;
		return this;
	}

	/** The mouse event that asks for a menu at this point of the invoker. */
	public MouseEvent createEvent(Point point) {
		Point p = point == null ? location : point;
		// MouseEvent rejects a null source, so without an invoker a new JPopupMenu is the source.
		Component source = invoker != null ? invoker : new JPopupMenu();
		// A single right-button click (BUTTON3) with no modifiers, marked as a popup trigger.
		return new MouseEvent(source, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 1, true,
				MouseEvent.BUTTON3);
	}

	/** Builds the menu from the provider's entries; null when there are none. */
	JPopupMenu build() {
		Collection<UiElement> entries = provider == null ? null : provider.createMenuItems(this);
		if (entries == null || entries.isEmpty())
			return null;
		JPopupMenu popup = new JPopupMenu();
		for (UiElement entry : entries) {
			// A null entry is drawn as a separator.
			if (entry == null)
				popup.addSeparator();
			else
				popup.add(entry.asComponent());
		}
		return popup;
	}

	/** Opens the menu; a menu without entries does not open. */
	public void open() {
		JPopupMenu popup = build();
		if (popup == null)
			return;
		Component target = invoker;
		Point p = location;
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (target == null && window != null) {
			// screen coordinates: open over the active window, so that the menu closes like any popup
			p = new Point(location);
			// convertPointFromScreen changes its argument, hence the copy; the stored location
			// stays in screen coordinates.
			SwingUtilities.convertPointFromScreen(p, window);
			target = window;
		}
		popup.show(target, p.x, p.y);
	}

	public void show() {
		open();
	}
}
