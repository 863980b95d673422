package geometry;

import java.nio.FloatBuffer;

/** Data that an OpenCL buffer is filled with, as floats. */
public interface BufferSource {

	/** The number of floats written. */
	int getFloatCount();

	/** Writes the floats at the buffer's position. */
	void writeTo(FloatBuffer target);
}
