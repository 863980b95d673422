package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** The stream items and folders write themselves to (texts and binary data). */
public class OutputSink extends DataOutputStream {

	public OutputSink(OutputStream out) {
		// Numbers are written big-endian, and writeUTF writes modified UTF-8 after a two-byte
		// length.
		super(out);
	}
}
