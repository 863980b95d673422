package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where a shape saves itself: a data stream over the target. */
public class DataWriter {

	private final DataOutputStream stream;

	public DataWriter(OutputStream target) {
		// An existing DataOutputStream is used as it is, so its written-byte count is kept and it
		// is not wrapped twice.
		this.stream = target instanceof DataOutputStream ? (DataOutputStream) target : new DataOutputStream(target);
	}

	public DataOutputStream getStream() {
		return stream;
	}
}
