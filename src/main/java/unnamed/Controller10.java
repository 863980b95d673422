package unnamed;

/** The controller of the roots table: the rows of the current model or animation. */
public class Controller10 extends Controller4 {

	/**
	 * The handler may be null; Controller4 then ignores selection changes.
	 */
	public Controller10(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
	}
}
