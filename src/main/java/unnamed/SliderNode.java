package unnamed;

/** A slider joint of an imported scene: a node moving along an axis, with its kind and its angle and twist limits. */
public class SliderNode extends SceneNode {

	/** Limits of the joint (as the scene file gives them). */
	public double minAngle;
	public double maxAngle;
	public double minTwist;
	public double maxTwist;

	/** The joint type the scene file gives. */
	public String kind;

	/**
	 * An empty joint: the limits stay 0 and the kind null until set.
	 */
	public SliderNode() {
	}
}
