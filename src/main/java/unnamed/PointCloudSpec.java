package unnamed;

/** A node of a point tree seen by its level (the root is level 0). */
public interface PointCloudSpec {

	int getDepth();

	/**
	 * Level and depth are the same number; the root is 0.
	 */
	default int getLevel() {
		return getDepth();
	}
}
