package unnamed;

import java.util.EventObject;

/** An event of a panel (its source) to the panel's listeners. */
public class Event3 extends EventObject {

	/**
	 * Fixed, so the serialized form keeps the same version id.
	 */
	private static final long serialVersionUID = 1L;

	public Event3(Object source) {
		super(source);
	}
}
