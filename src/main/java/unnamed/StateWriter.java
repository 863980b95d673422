package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where a shape writes its state: a data stream over the target. */
public class StateWriter extends DataWriter {

	public StateWriter(OutputStream target) {
		super(target);
	}

	/**
	 * Returns whatever getStream returns; nothing is opened here, despite the name.
	 */
	public DataOutputStream openStream() {
		return getStream();
	}
}
