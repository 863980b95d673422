package unnamed;

/** An end of a link: a named point of a named parent (a body, a layer). */
public class Endpoint {

	private final String name;
	/**
	 * Parents are endpoints too, so a chain of them names a nested point.
	 */
	private final Endpoint parent;

	public Endpoint(String name, Endpoint parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public Endpoint getParent() {
		return parent;
	}
}
