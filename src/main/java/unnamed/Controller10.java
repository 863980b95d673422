package unnamed;

/** The controller of the roots table: the rows of the current model or animation. */
public class Controller10 extends Controller4 {

	public Controller10(Project2 project) {
		super(project);
	}
}
