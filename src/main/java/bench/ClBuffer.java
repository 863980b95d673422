package bench;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/**
 * An OpenCL memory object with its host buffer: the data is written into the host buffer (ints, floats)
 * and read from it after the device wrote it back.
 */
public class ClBuffer<B extends Buffer> {

	private final CLBuffer<B> buffer;

	public ClBuffer(CLBuffer<B> buffer) {
		this.buffer = buffer;
	}

	/** The OpenCL memory object. */
	public CLBuffer<B> getCLBuffer() {
		return buffer;
	}

	/** The host buffer. */
	public B getBuffer() {
		return buffer.getBuffer();
	}

	/** The host buffer, from its start. */
	public B map() {
		B b = buffer.getBuffer();
		b.rewind();
		return b;
	}

	/** Writes the values into the host buffer from its start. */
	public void writeInts(int[] values) {
		Buffer b = map();
		IntBuffer target = b instanceof ByteBuffer ? ((ByteBuffer) b).asIntBuffer() : (IntBuffer) b;
		target.put(values);
	}

	/** Writes the values into the host buffer from its start. */
	public void writeFloats(float[] values) {
		Buffer b = map();
		FloatBuffer target = b instanceof ByteBuffer ? ((ByteBuffer) b).asFloatBuffer() : (FloatBuffer) b;
		target.put(values);
	}

	/** The size of the buffer, for logs. */
	public String describe() {
		return buffer.getCLSize() + " bytes, " + buffer.getCLCapacity() + " elements";
	}
}
