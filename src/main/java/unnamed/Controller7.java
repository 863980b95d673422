package unnamed;

/** The controller of the layer table: the layers (tracks) of the project. */
public class Controller7 extends Controller4 {

	public Controller7(Project2 project) {
		super(project);
	}
}
