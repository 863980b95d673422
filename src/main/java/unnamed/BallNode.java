package unnamed;

/** A ball joint of an imported scene: a node turning freely within its angle and twist limits. */
public class BallNode extends SceneNode {

	/** Limits of the joint (as the scene file gives them). */
	public double minAngle;
	public double maxAngle;
	public double minTwist;
	public double maxTwist;

	/**
	 * Until set, all four limits are zero.
	 */
	public BallNode() {
	}
}
