package unnamed;

/** A UI text given as it is (a name, a value, a text built by the caller), not looked up. */
public class ResourceRef extends Messages {

	private final String text;

	public ResourceRef(String text) {
		super(null, text);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// A null text prints as an empty string, so a label never shows "null".
		return text == null ? "" : text;
	}
}
