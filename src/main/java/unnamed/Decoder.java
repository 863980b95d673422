package unnamed;

/** A table of names: a text registered under another name decodes to it; any other text stays as it is. */
public class Decoder extends PropertyMap {

	private static final long serialVersionUID = 1L;

	public void register(String from, String to) {
		put(from, to);
	}

	/** The text registered for the name, else the name itself ("" for none). */
	public String decode(String name) {
		if (name == null)
			return "";
		// A name not registered decodes to itself; registered values are returned through
		// toString.
		Object v = get(name);
		return v == null ? name : v.toString();
	}

	public void reset() {
		clear();
	}
}
