package unnamed;

/** A part of a task's progress: from and to (percent), in a number of steps; its node counts the work done in it. */
public class ProgressRange {

	private final float from;
	private final float to;
	private final int steps;
	private final ProgressNode node;

	public ProgressRange(float from, float to) {
		this(from, to, 1);
	}

	public ProgressRange(float from, float to, int steps) {
		this.from = from;
		this.to = to;
		this.steps = steps;
		this.node = new ProgressNode(this);
	}

	public float getFrom() {
		return from;
	}

	public ProgressNode getNode() {
		return node;
	}

	/** The range this one takes inside the parent: from and to scaled to the parent's span. */
	public ProgressRange within(ProgressRange parent) {
		float span = parent.to - parent.from;
		// Example: 0..50 inside a parent of 20..60 (span 40) gives 20..40.
		return new ProgressRange(parent.from + from * span / 100f, parent.from + to * span / 100f, steps);
	}

	/** The progress at the given share (0..1) of this range. */
	public float at(float share) {
		// The share is held in 0..1. For example, 10..30 gives 20 at 0.5 and 30 at 2.
		return from + (to - from) * Math.max(0f, Math.min(1f, share));
	}
}
