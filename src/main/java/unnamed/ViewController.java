package unnamed;

/** The controller of the section table: the entries of the project under their sections. */
public class ViewController extends Controller4 {

	/**
	 * All behaviour comes from Controller4; the handler is passed on unchanged.
	 */
	public ViewController(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
	}
}
