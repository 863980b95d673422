package unnamed;

/** A scene item's content that projects: it holds its projector. */
public class ProjectorItem {

	private final Projector projector;

	public ProjectorItem(Projector projector) {
		// The projector is fixed for the item's lifetime.
		this.projector = projector;
	}

	public Projector getProjector() {
		return projector;
	}
}
