package unnamed;

import java.awt.event.MouseEvent;

/**
 * A mouse event in a scene view as the scene objects get it: what happened, the button and modifiers,
 * the screen position, the pick it belongs to, and whether a drag moves a single vertex. A handler
 * consumes the event to keep it from the next one.
 */
public class MouseEvent2 {

	public MouseEventKind kind;
	public int button;
	public int modifiers;
	public int x;
	public int y;
	public boolean singleVertex;
	/** Whether the drag is held to the guides (the axes of the view). */
	public boolean constrained;
	public InteractionEvent interaction;
	private boolean consumed;

	public MouseEvent2(MouseEventKind kind, int button, int modifiers, int x, int y) {
		this.kind = kind;
		this.button = button;
		this.modifiers = modifiers;
		this.x = x;
		this.y = y;
	}

	/** The scene event of a Swing mouse event. */
	public static MouseEvent2 of(MouseEvent e) {
		MouseEventKind kind;
		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				kind = MouseEventKind.MOUSE_PRESSED;
				break;
			case MouseEvent.MOUSE_RELEASED:
				kind = MouseEventKind.MOUSE_RELEASED;
				break;
			case MouseEvent.MOUSE_DRAGGED:
				kind = MouseEventKind.MOUSE_DRAGGED;
				break;
			case MouseEvent.MOUSE_MOVED:
				kind = MouseEventKind.MOUSE_MOVED;
				break;
			// Every other id becomes MOUSE_CLICKED, e.g. MOUSE_ENTERED, MOUSE_EXITED and
			// MOUSE_CLICKED itself.
			default:
				kind = MouseEventKind.MOUSE_CLICKED;
				break;
		}
		// Modifiers are the extended set. singleVertex and constrained start false, and
		// interaction starts null.
		return new MouseEvent2(kind, e.getButton(), e.getModifiersEx(), e.getX(), e.getY());
	}

	public boolean isConsumed() {
		return consumed;
	}

	/** Marks the event as handled; true, so a handler can return it. */
	public boolean consume() {
		consumed = true;
		// Returning true lets a handler end with "return e.consume()".
		return true;
	}

	@Override
	public String toString() {
		return kind + " button " + button + " at " + x + "," + y;
	}
}
