package unnamed;

/** A hinge joint of an imported scene: a node turning about one axis within its angle and twist limits. */
public class HingeNode extends SceneNode {

	/** Limits of the joint (as the scene file gives them). */
	public double minAngle;
	/**
	 * All limits are 0 until set.
	 */
	public double maxAngle;
	public double minTwist;
	public double maxTwist;

	public HingeNode() {
	}
}
