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
	private final int elements;
	private final int type;
	private final int channels;

	public ClBuffer(CLBuffer<B> buffer) {
		// The whole capacity counts as elements, type 0 (plain bytes), one channel.
		this(buffer, buffer.getCLCapacity(), 0, 1);
	}

	/**
	 * @param elements the number of elements
	 * @param type     the element type ({@link ClConstants}), 0 for plain bytes
	 * @param channels values per element
	 */
	public ClBuffer(CLBuffer<B> buffer, int elements, int type, int channels) {
		this.buffer = buffer;
		this.elements = elements;
		this.type = type;
		this.channels = channels;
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
		// Position back to 0, so writes and transfers start at the first element.
		b.rewind();
		return b;
	}

	public int getElements() {
		return elements;
	}

	public int getType() {
		return type;
	}

	public int getChannels() {
		return channels;
	}

	/** Bytes of the memory object. */
	public long getSize() {
		return buffer.getCLSize();
	}

	/** Writes the values into the host buffer from its start. */
	public void writeInts(int[] values) {
		Buffer b = map();
		// A ByteBuffer is viewed as ints from the rewound position; any other host buffer must be
		// an IntBuffer, or the cast throws. More values than fit throws on put.
		IntBuffer target = b instanceof ByteBuffer ? ((ByteBuffer) b).asIntBuffer() : (IntBuffer) b;
		target.put(values);
	}

	/** Writes the values into the host buffer from its start. */
	public void writeFloats(float[] values) {
		Buffer b = map();
		// Same rule as writeInts, with floats.
		FloatBuffer target = b instanceof ByteBuffer ? ((ByteBuffer) b).asFloatBuffer() : (FloatBuffer) b;
		target.put(values);
	}

	public boolean isReleased() {
		return buffer.isReleased();
	}

	/** Frees the memory object on the device. */
	public void release() {
		// A second release does nothing.
		if (!buffer.isReleased())
			buffer.release();
	}

	/** The size of the buffer, for logs. */
	public String describe() {
		// For example "400 bytes, 100 elements" for 100 ints.
		return buffer.getCLSize() + " bytes, " + buffer.getCLCapacity() + " elements";
	}

	@Override
	public String toString() {
		return "ClBuffer[" + describe() + "]";
	}
}
