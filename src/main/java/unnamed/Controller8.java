package unnamed;

/** The controller of the camera table: the camera sequences of the project. */
public class Controller8 extends Controller4 {

	/**
	 * The handler may be null; Controller4 then ignores selection changes.
	 */
	public Controller8(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
	}
}
