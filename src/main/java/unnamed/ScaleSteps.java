package unnamed;

/** A row of scale steps (e.g. the rig's nudge distances, from large negative through zero to large positive). */
public class ScaleSteps {

	private final float[] steps;

	public ScaleSteps(float... steps) {
		// Cloned, so later changes to the caller's array do not reach the steps.
		this.steps = steps.clone();
	}

	public int size() {
		return steps.length;
	}

	public float get(int index) {
		return steps[index];
	}
}
