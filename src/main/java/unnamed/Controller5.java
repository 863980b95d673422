package unnamed;

/** The controller of the events table: the rows of the animations, by time. */
public class Controller5 extends Controller4 {

	public Controller5(Project2 project) {
		super(project);
	}
}
