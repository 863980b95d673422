package unnamed;

/** The controller of the layer table: the layers (tracks) of the project. */
public class Controller7 extends Controller4 {

	/**
	 * The handler may be null; Controller4 then ignores selection changes.
	 */
	public Controller7(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
	}
}
