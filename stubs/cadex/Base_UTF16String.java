// Stand-in for the CAD Exchanger SDK (cadex), which no registry serves: the SDK's text type, a plain string here.
package cadex;

public class Base_UTF16String {
	private final String text;

	public Base_UTF16String(String text) {
		this.text = text == null ? "" : text;
	}

	public boolean IsEmpty() {
		return text.isEmpty();
	}

	@Override
	public String toString() {
		return text;
	}
}
