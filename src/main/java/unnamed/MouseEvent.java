package unnamed;

/** A scene mouse event that also gives where it happened on the screen. */
public class MouseEvent extends MouseEvent2 {

	/**
	 * Given separately from x and y; the constructor relates neither pair to the other.
	 */
	public int screenX;
	public int screenY;

	public MouseEvent(MouseEventKind kind, int button, int modifiers, int x, int y, int screenX, int screenY) {
		super(kind, button, modifiers, x, y);
		this.screenX = screenX;
		this.screenY = screenY;
	}
}
