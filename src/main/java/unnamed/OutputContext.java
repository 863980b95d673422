package unnamed;

import java.io.DataOutputStream;

/** Where an item writes its own part of a binary record: the stream, and the format and options of the file. */
public class OutputContext {

	private final DataOutputStream stream;
	private final Object format;
	private final Object options;

	/**
	 * Nothing is checked or copied. Writes through getStream() go to the caller's stream.
	 */
	public OutputContext(DataOutputStream stream, Object format, Object options) {
		this.stream = stream;
		this.format = format;
		this.options = options;
	}

	public DataOutputStream getStream() {
		return stream;
	}

	public Object getFormat() {
		return format;
	}

	public Object getOptions() {
		return options;
	}
}
