package unnamed;

/**
 * A status message of a job: its input, phase and status, the item it works on, how far it is (percent)
 * and details; each kind of job describes itself.
 */
public abstract class Ability {

	protected final JobInput input;
	/**
	 * A new job starts in DETECT and PENDING.
	 */
	protected Phase phase = Phase.DETECT;
	protected Status status = Status.PENDING;
	protected ConstraintItem item;
	protected String label;
	protected double progress;
	protected String details;

	protected Ability(JobInput input) {
		this.input = input;
	}

	public JobInput getInput() {
		return input;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public Phase getPhase() {
		return phase;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public void setItem(ConstraintItem item) {
		this.item = item;
	}

	/** The phase, as the strip refiner sets it ({@link Mode}). */
	public void setMode(Phase mode) {
		// The mode and the phase are one field, so getPhase returns the mode set here.
		setPhase(mode);
	}

	/** The status, as the strip refiner sets it ({@link State#ONGOING}). */
	public void setState(Status state) {
		setStatus(state);
	}

	/** The strip the job works on. */
	public void setStrip(Strip strip) {
		// The strip becomes the item, so getTarget returns it.
		setItem(strip);
	}

	/** The item the job works on. */
	public ConstraintItem getTarget() {
		return item;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setProgress(double percent) {
		// Progress is in percent and is not clamped.
		this.progress = percent;
	}

	/** The message; with detailed, the details too. */
	public abstract String describe(boolean detailed);

	/** The kind of job (1: detection). */
	public abstract int kind();

	@Override
	public String toString() {
		// The short form, without the details.
		return describe(false);
	}
}
