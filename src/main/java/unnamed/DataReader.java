package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** Reads the binary data of the project files (models, animations, scene streams), as they were written. */
public class DataReader extends DataInputStream {

	/**
	 * Adds no methods; DataInputStream reads are big-endian, matching what DataOutputStream
	 * writes.
	 */
	public DataReader(InputStream in) {
		super(in);
	}
}
