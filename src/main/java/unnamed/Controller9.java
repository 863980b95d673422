package unnamed;

/** The controller of the file table: the files imported into the project. */
public class Controller9 extends Controller4 {

	/**
	 * The handler may be null; Controller4 then ignores selection changes.
	 */
	public Controller9(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
	}
}
