package unnamed;

/** The status message of a route probe (a guide fitted to picked points), posted on the event bus. */
public class ProbeTask extends Ability {

	private double size;

	public ProbeTask(JobInput input) {
		super(input);
	}

	/** The probe found no guide. */
	public static void enqueueFailure(JobInput input) {
		ProbeTask task = new ProbeTask(input);
		task.setStatus(Status.DONE_FAIL);
		EventBus.post(new ProgressEvent2(task));
	}

	/** The probe made a guide of that size. */
	public static void enqueueSuccess(JobInput input, double size) {
		ProbeTask task = new ProbeTask(input);
		task.setStatus(Status.DONE_SUCCESS);
		task.size = size;
		EventBus.post(new ProgressEvent2(task));
	}

	public double getSize() {
		return size;
	}

	@Override
	public String describe(boolean detailed) {
		// Name, status and size are joined by spaces; a size of 0 or less is left out, as on a
		// failure.
		String text = (input == null ? "" : input.getName() + " ") + status + (size > 0 ? " " + size : "");
		// The details are added only when asked for and present.
		return detailed && details != null ? text + " " + details : text;
	}

	@Override
	public int kind() {
		return 2;
	}
}
