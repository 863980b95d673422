package unnamed;

/** Sets the position type (coordinate format) of the active project. */
public class PositionManager {

	private final Project project;

	private PositionManager(Project project) {
		this.project = project;
	}

	/** The manager for the active project; none when no project is active. */
	public static PositionManager get() {
		// Makes a new manager on each call, bound to the project active at that moment.
		Project project = ActiveManager.getProject();
		return project == null ? null : new PositionManager(project);
	}

	public void setPosition(PositionType type) {
		project.setPositionType(type);
	}
}
