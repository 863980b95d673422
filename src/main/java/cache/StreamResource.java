package cache;

import java.io.IOException;
import java.io.InputStream;

/** Something that opens a fresh input stream on each call. */
@FunctionalInterface
public interface StreamResource {

	InputStream openStream() throws IOException;

	/**
	 * Same as openStream: a new stream each call, for the caller to close.
	 */
	default InputStream getInputStream() throws IOException {
		return openStream();
	}
}
