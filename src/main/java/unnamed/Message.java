/*
 * Carries a value fixed at construction plus settable extra and context fields, which start as
 * null. The constructor also calls Config4.verify whenever LocationPanel.getState() is nonzero.
 */
package unnamed;

public class Message {
	private Object value;
	private Object extra;
	private Object context;
	public Message(Object value) {
		this.value = null;
		extra = null;
		context = null;
		
		this.value = value;

		if (LocationPanel.getState() != 0)
			Config4.verify(new int[1]);
	}
	public Object getValue() {
		return value;
	}
	public Object getExtra() {
		return extra;
	}
	public Object getContext() {
		return context;
	}
	public void setExtra(Object extra) {
		this.extra = extra;
	}
	public void setContext(Object context) {
		this.context = context;
	}
}
