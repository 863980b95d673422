package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where a shape writes its transient values: a data stream over the target. */
public class ShapeWriter {

	private final DataOutputStream stream;

	public ShapeWriter(OutputStream target) {
		this.stream = target instanceof DataOutputStream ? (DataOutputStream) target : new DataOutputStream(target);
	}

	public DataOutputStream getStream() {
		return stream;
	}
}
