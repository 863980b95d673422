package unnamed;

/** What a projection is rendered for: a view of the application. */
public interface ProjectionTarget {

	/** The viewer whose view is projected. */
	Viewer getOwner();
}
