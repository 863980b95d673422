package unnamed;

/** What a job works on (its name and the scene it takes the items from); the status messages name it. */
public class JobInput {

	private final String name;
	private final Object source;

	/**
	 * No checks are made, so either field may be null.
	 */
	public JobInput(String name, Object source) {
		this.name = name;
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public Object getSource() {
		return source;
	}
}
