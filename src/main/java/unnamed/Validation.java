package unnamed;

/** The validation a subscribed file was submitted to: where it stands and the notes sent with it. */
public class Validation {

	private HolderState state;
	private String notes;

	/**
	 * The notes stay null until set; the state can change later through setState.
	 */
	public Validation(HolderState state) {
		this.state = state;
	}

	public HolderState getState() {
		return state;
	}

	public void setState(HolderState state) {
		this.state = state;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
