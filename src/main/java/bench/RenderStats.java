package bench;

import java.awt.image.BufferedImage;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import geometry.BufferSource;
import geometry.DoubleMatrix;

import unnamed.DebugFlags;
import unnamed.Log;

/**
 * The OpenCL context of the renderers, on the device of {@link ClContext}: it compiles the renderers'
 * programs (kept by name until {@link #clear()}), hands out their kernels, makes and moves the buffers
 * (images, matrices, data) and counts the device memory they take.
 */
public final class RenderStats {

	/**
	 * Created eagerly at class load; every caller shares this one instance and its program and
	 * kernel caches.
	 */
	private static final RenderStats instance = new RenderStats();

	private final Map<String, CLProgram> programs = new HashMap<>();
	private final Map<String, ClKernel> kernels = new HashMap<>();
	/**
	 * Updated only when getMemoryUsage runs, so it is the highest usage seen by a call, not by the
	 * device.
	 */
	private long peakMemory;

	private RenderStats() {
	}

	public static RenderStats getInstance() {
		return instance;
	}

	/** True when the renderers log the device before each render (-Dverbose). */
	public static boolean isVerbose() {
		return DebugFlags.isVerbose();
	}

	/** Opens the device. */
	public void create() {
		ClContext.create();
	}

	public CLDevice getDevice() {
		return ClContext.getCurrentDevice();
	}

	/** The device and the memory in use, for logs. */
	public String getInfo() {
		CLDevice device = getDevice();
		if (device == null)
			return "no OpenCL device (" + ClContext.getProblem() + ")";
		// getMemoryUsage is evaluated before peakMemory here, so the peak shown already includes
		// the current usage. Global memory is shown in whole MB, e.g. 2147483648 bytes gives 2048.
		return device.getName() + ", " + device.getVersion() + ", " + device.getMaxComputeUnits() + " units, "
				+ device.getGlobalMemSize() / (1024 * 1024) + " MB; in use " + getMemoryUsage() + " bytes, at most "
				+ peakMemory + " bytes";
	}

	public void printInfo() {
		Log.logger.info(getInfo());
	}

	/** Bytes of the buffers on the device now. */
	public synchronized long getMemoryUsage() {
		long used = ClContext.getAllocatedBytes();
		peakMemory = Math.max(peakMemory, used);
		return used;
	}

	/** Drops the compiled programs and the buffers, and starts counting anew. */
	public synchronized void clear() {
		// Kernels are released before the programs they were created from.
		for (ClKernel k : kernels.values())
			k.release();
		kernels.clear();
		// A program can already be released; it is released here only if it is not.
		for (CLProgram p : programs.values())
			if (!p.isReleased())
				p.release();
		programs.clear();
		ClContext.releaseAll();
		// The peak is reset along with the buffers, so it counts from this clear.
		peakMemory = 0;
	}

	// ----- programs and kernels -----

	/** The program compiled from the source (a resource or file of that name); null when it does not compile. */
	public synchronized CLProgram getProgram(String name) {
		// A null name skips the lookup, and buildProgram then returns null.
		CLProgram program = name == null ? null : programs.get(name);
		return program != null ? program : buildProgram(name);
	}

	/** Compiles the program from the source again; null when there is no device or it does not compile. */
	public synchronized CLProgram buildProgram(String name) {
		if (name == null)
			return null;
		String source = ClContext.readSource(name);
		if (source == null) {
			Log.logger.error("OpenCL source not found: " + name);
			return null;
		}
		CLProgram program = ClContext.build(name, source);
		if (program == null)
			return null;
		// The old program is released only after the new one has taken its name.
		CLProgram old = programs.put(name, program);
		if (old != null && !old.isReleased())
			old.release();
		// Every cached kernel is dropped, because any of them may come from the replaced program.
		// findKernel creates them again on its next call, and kernels handed out earlier are
		// released.
		for (ClKernel k : kernels.values())
			k.release();
		kernels.clear();
		return program;
	}

	/** The kernel of the compiled programs; null when none has it. */
	public synchronized ClKernel findKernel(String name) {
		if (name == null)
			return null;
		ClKernel kernel = kernels.get(name);
		if (kernel == null) {
			kernel = createKernel(name);
			if (kernel != null)
				kernels.put(name, kernel);
		}
		return kernel;
	}

	/** A new kernel object of the compiled programs; null when none has it. */
	public synchronized ClKernel createKernel(String name) {
		if (name == null)
			return null;
		// The first program that has the kernel wins. HashMap order decides which one when two
		// programs share a kernel name.
		for (CLProgram program : programs.values()) {
			try {
				// createCLKernel throws when the program lacks the kernel, and the loop then tries
				// the next program.
				if (!program.isReleased())
					return new ClKernel(program.createCLKernel(name));
			} catch (RuntimeException e) {
				// not in this program
			}
		}
		return null;
	}

	/** Logs the build logs of the programs. */
	public synchronized void dumpBuildLog() {
		if (programs.isEmpty())
			Log.logger.error("no OpenCL program compiled: " + getInfo());
		for (Map.Entry<String, CLProgram> p : programs.entrySet())
			Log.logger.error(p.getKey() + ":\n" + p.getValue().getBuildLog());
	}

	/** The count rounded up to a multiple of the kernel's work group size. */
	public int groupCount(ClKernel kernel, int count) {
		return ClContext.getGlobalSize(kernel, count);
	}

	public int getWorkSize(ClKernel kernel, int count) {
		return groupCount(kernel, count);
	}

	// ----- buffers -----

	/** A buffer of the elements of the size in bytes each, filled byte by byte. */
	public ClBuffer<ByteBuffer> createBuffer(int count, int elementSize, CLMemory.Mem... flags) throws ClException {
		// The byte size is an int product and must stay below Integer.MAX_VALUE; e.g. 1000
		// elements of 16 bytes make 16000.
		return ClContext.bytes(count * elementSize, count, 0, elementSize, flags);
	}

	/** A buffer typed by the element type (ints, floats or bytes). */
	public <B extends Buffer> ClBuffer<B> createTypedBuffer(int count, int type, int channels, CLMemory.Mem... flags)
			throws ClException {
		return ClContext.createBuffer(count, type, channels, flags);
	}

	public <B extends Buffer> ClBuffer<B> allocateBuffer(int count, int type, int channels, CLMemory.Mem... flags)
			throws ClException {
		return createTypedBuffer(count, type, channels, flags);
	}

	public <B extends Buffer> ClBuffer<B> allocateMappedBuffer(int count, int type, int channels,
			CLMemory.Mem... flags) throws ClException {
		return createTypedBuffer(count, type, channels, flags);
	}

	/** A float buffer filled from the source; a matrix's size when there is no source yet. */
	public ClBuffer<FloatBuffer> createDataBuffer(BufferSource source) throws ClException {
		// With no source the buffer has 16 floats and is left unfilled.
		int floats = source == null ? DoubleMatrix.FLOATS : source.getFloatCount();
		ClBuffer<FloatBuffer> buffer = ClContext.createFloatBuffer(floats, ClConstants.CL_FLOAT, 1,
				CLMemory.Mem.READ_ONLY);
		// Only the host side is filled here; checkBuffer copies it to the device.
		if (source != null)
			source.writeTo(buffer.map());
		return buffer;
	}

	public ClBuffer<FloatBuffer> createMatrixBuffer(DoubleMatrix matrix) throws ClException {
		return createDataBuffer(matrix);
	}

	/** Writes the matrix into the host buffer (16 floats, row by row). */
	public void writeMatrix(ClBuffer<FloatBuffer> buffer, DoubleMatrix matrix) {
		FloatBuffer target = buffer.map();
		matrix.writeTo(target);
		// writeTo moved the position to 16; rewinding lets the next reader or transfer start at
		// float 0.
		target.rewind();
	}

	/** Copies the host buffer to the device; false when it cannot. */
	public boolean checkBuffer(ClBuffer<?> buffer, boolean blocking) {
		return ClContext.writeBuffer(buffer, blocking);
	}

	public boolean readBuffer(ClBuffer<?> buffer, boolean blocking) {
		return ClContext.readBuffer(buffer, blocking);
	}

	public boolean isBufferValid(ClBuffer<?> buffer) {
		// Both null and released buffers count as invalid.
		return buffer != null && !buffer.isReleased();
	}

	public <B extends Buffer> ClBuffer<B> releaseBuffer(ClBuffer<B> buffer) {
		return ClContext.releaseBuffer(buffer);
	}

	// ----- images -----

	/** The image's pixels (ARGB ints) in a buffer on the device. */
	public ClBuffer<IntBuffer> uploadImagePixels(BufferedImage image, CLMemory.Mem... flags) throws ClException {
		int w = image.getWidth(), h = image.getHeight();
		ClBuffer<IntBuffer> buffer = ClContext.createBuffer(w * h, ClConstants.CL_INT, 1, flags);
		// getRGB gives w*h ARGB ints, row by row.
		buffer.map().put(image.getRGB(0, 0, w, h, null, 0, w));
		// The write is blocking, so the pixels are on the device when this returns.
		if (!ClContext.writeBuffer(buffer, true))
			throw new ClException("cannot upload the image to " + buffer);
		return buffer;
	}

	/** The image's pixels as RGBA bytes in a buffer on the device. */
	public ClBuffer<ByteBuffer> uploadImage(BufferedImage image, CLMemory.Mem... flags) throws ClException {
		int w = image.getWidth(), h = image.getHeight();
		ClBuffer<ByteBuffer> buffer = ClContext.createBuffer(w * h, ClConstants.CL_UCHAR, 4, flags);
		ByteBuffer bytes = buffer.map();
		// Each ARGB int becomes R, G, B, A bytes; e.g. 0x80FF4020 gives FF, 40, 20, 80.
		for (int argb : image.getRGB(0, 0, w, h, null, 0, w))
			bytes.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
		if (!ClContext.writeBuffer(buffer, true))
			throw new ClException("cannot upload the image to " + buffer);
		return buffer;
	}

	/** Reads the buffer back from the device into the image's pixels (ARGB ints or RGBA bytes). */
	public void readImage(BufferedImage image, ClBuffer<?> buffer) throws ClException {
		if (!ClContext.readBuffer(buffer, true))
			throw new ClException("cannot read the image from " + buffer);
		int w = image.getWidth(), h = image.getHeight();
		int[] pixels = new int[w * h];
		Buffer data = buffer.map();
		// An int buffer is copied as is, and only as many ints as it holds; any pixels beyond that
		// stay 0, transparent black.
		if (data instanceof IntBuffer) {
			((IntBuffer) data).get(pixels, 0, Math.min(pixels.length, data.remaining()));
		} else {
			ByteBuffer bytes = (ByteBuffer) data;
			// A trailing group of fewer than 4 bytes is ignored.
			for (int i = 0; i < pixels.length && bytes.remaining() >= 4; i++) {
				int r = bytes.get() & 0xff, g = bytes.get() & 0xff, b = bytes.get() & 0xff, a = bytes.get() & 0xff;
				// This reverses the byte order of uploadImage, turning RGBA back into ARGB.
				pixels[i] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		image.setRGB(0, 0, w, h, pixels, 0, w);
	}
}
