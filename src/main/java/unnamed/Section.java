package unnamed;

/** A named section of the project: the part of the project an entry belongs to. */
public class Section {

	private final String name;
	private String description;

	/**
	 * The name is fixed once made; only the description can change.
	 */
	public Section(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// A null name shows as empty text rather than "null".
		return name == null ? "" : name;
	}
}
