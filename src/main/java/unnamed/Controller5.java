package unnamed;

/** The controller of the events table: the rows of the animations, by time. */
public class Controller5 extends Controller4 {

	/**
	 * The handler may be null; Controller4 then ignores selection changes.
	 */
	public Controller5(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
	}
}
