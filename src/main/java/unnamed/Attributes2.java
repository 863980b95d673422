package unnamed;

/**
 * The parameters of an edit job on a scene object (a drag or a transform): the values the object
 * stores at the start of the job (its points and matrices, under its own keys), the owner, the kind of
 * drag, the mouse event and the view. {@link #prepare()} takes the job's result, the mouse event,
 * from what is set.
 */
public class Attributes2 extends PropertyMap {

	private static final long serialVersionUID = 1L;

	private Object owner;
	private ControlMode dragType;
	private MouseEvent2 mouseEvent;
	private Query view;
	private Object result;

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public void setDragType(ControlMode dragType) {
		this.dragType = dragType;
	}

	public MouseEvent2 getMouse() {
		return mouseEvent;
	}

	public void setMouseEvent(MouseEvent2 mouseEvent) {
		this.mouseEvent = mouseEvent;
	}

	public Query getView() {
		return view;
	}

	public void setView(Query view) {
		this.view = view;
	}

	/** Gets the job ready: its result is the mouse event that drives it (none without one, or once it is consumed). */
	public void prepare() {
		// The result is fixed only when prepare runs. Setting or consuming the event afterwards
		// changes nothing until prepare is called again.
		result = mouseEvent != null && !mouseEvent.isConsumed() ? mouseEvent : null;
	}

	public Object getResult() {
		return result;
	}
}
