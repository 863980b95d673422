package unnamed;

/** The controller of the item table: the models and animations of the project. */
public class Controller6 extends Controller4 {

	/**
	 * The handler may be null; Controller4 then ignores selection changes.
	 */
	public Controller6(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
	}
}
