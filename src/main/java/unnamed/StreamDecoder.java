package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads a value from a stream. */
@FunctionalInterface
public interface StreamDecoder<TData> {

	/**
	 * A read failure comes out as IOException, which callers handle or pass on.
	 */
	TData decode(InputStream in) throws IOException;
}
