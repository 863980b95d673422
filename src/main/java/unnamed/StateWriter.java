package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where a shape writes its state: a data stream over the target. */
public class StateWriter {

	private final DataOutputStream stream;

	public StateWriter(OutputStream target) {
		this.stream = target instanceof DataOutputStream ? (DataOutputStream) target : new DataOutputStream(target);
	}

	public DataOutputStream openStream() {
		return stream;
	}
}
