package bench;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import unnamed.FileCopier;
import unnamed.Log;

/**
 * The application's OpenCL device: one context on the chosen device with its queue, the program
 * compiled from the added sources and definitions, its kernels and the buffers made for it. Everything
 * is static (one device for the whole application); {@link #create()} and {@link #getInstance()} hand
 * out the one handle. Where the machine has no OpenCL platform or device, {@link #isAvailable()} is
 * false, nothing compiles ({@code null}) and buffers cannot be made ({@link ClException}).
 */
public final class ClContext {

	/**
	 * The only handle; all state is static, so the handle carries none.
	 */
	private static final ClContext instance = new ClContext();
	private static final int WORK_GROUP_SIZE = 32;

	/**
	 * Set after the first attempt, so a failed open is not retried until shutdown clears it.
	 */
	private static boolean tried;
	private static String problem;
	private static CLContext context;
	private static CLDevice device;
	private static CLCommandQueue queue;
	private static CLProgram program;
	private static String programName;
	private static final Map<String, ClKernel> kernels = new HashMap<>();
	private static final List<String> sources = new ArrayList<>();
	/**
	 * Keeps insertion order, so the #defines come out in the order first given; redefining a name
	 * keeps its place.
	 */
	private static final Map<String, String> defines = new LinkedHashMap<>();
	private static final List<ClBuffer<?>> buffers = new ArrayList<>();
	/**
	 * Marks one user of the device across many calls; apart from the synchronized methods, which
	 * guard single calls.
	 */
	private static final ReentrantLock lock = new ReentrantLock();

	private ClContext() {
	}

	// ----- the device -----

	/** Opens the device (once) and hands out the context. */
	public static ClContext create() {
		init();
		return instance;
	}

	public static ClContext getInstance() {
		return instance;
	}

	/** True when an OpenCL device could be opened. */
	public static boolean isAvailable() {
		return init();
	}

	/** True while the context is open. */
	public static synchronized boolean isInitialized() {
		return context != null;
	}

	/** Why no device could be opened; null when one is open. */
	public static synchronized String getProblem() {
		return context != null ? null : problem;
	}

	private static synchronized boolean init() {
		if (!tried) {
			tried = true;
			try {
				CLDevice best = null;
				// Picks, over all platforms, the device with the most compute units times clock.
				for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
					CLDevice d = platform.getMaxFlopsDevice();
					// Strictly greater, so on a tie the earlier platform's device stays.
					if (d != null && (best == null || flops(d) > flops(best)))
						best = d;
				}
				if (best == null)
					problem = "no OpenCL device";
				else
					open(best);
			} catch (Throwable e) {
				// no OpenCL library or driver on this machine
				problem = String.valueOf(e.getMessage());
			}
			if (context == null)
				Log.logger.warn("OpenCL is not available: " + problem);
		}
		return context != null;
	}

	private static long flops(CLDevice d) {
		// Cast before multiplying, so the product cannot overflow an int; 64 units at 1500 MHz
		// give 96000.
		return (long) d.getMaxComputeUnits() * d.getMaxClockFrequency();
	}

	private static void open(CLDevice chosen) {
		context = CLContext.create(chosen);
		device = chosen;
		queue = chosen.createCommandQueue();
		// An open device has no problem to report.
		problem = null;
		Log.logger.info("OpenCL device: " + chosen.getName() + " (" + chosen.getVersion() + ")");
	}

	/** The devices of all platforms; empty without OpenCL. */
	public static List<CLDevice> getDevices() {
		List<CLDevice> list = new ArrayList<>();
		if (!init())
			return list;
		try {
			for (CLPlatform platform : CLPlatform.listCLPlatforms())
				list.addAll(Arrays.asList(platform.listCLDevices()));
		} catch (RuntimeException e) {
			Log.logger.error("cannot list OpenCL devices: " + e.getMessage());
		}
		return list;
	}

	public static synchronized CLDevice getCurrentDevice() {
		return device;
	}

	public static synchronized CLCommandQueue getQueue() {
		return queue;
	}

	/** Opens the device in place of the current one; the program has to be compiled again. */
	public static synchronized boolean selectDevice(CLDevice chosen) {
		if (chosen == null)
			return false;
		if (chosen.equals(device))
			return true;
		// Releases the old device's buffers, program and kernels; sources and definitions stay, so
		// compile can run again.
		shutdown();
		// Keeps init from searching for the best device in place of the chosen one.
		tried = true;
		try {
			open(chosen);
			return true;
		} catch (RuntimeException e) {
			problem = e.getMessage();
			Log.logger.error("cannot open OpenCL device " + chosen.getName() + ": " + problem);
			return false;
		}
	}

	/** Releases the buffers, the program and the context; a later use opens the device again. */
	public static synchronized void shutdown() {
		// Buffers and program go before the queue and context they were made on.
		releaseAll();
		releaseProgram();
		if (queue != null && !queue.isReleased())
			queue.release();
		if (context != null && !context.isReleased())
			context.release();
		queue = null;
		context = null;
		device = null;
		// The next use searches for a device again.
		tried = false;
	}

	/** The work group the kernels run in: 32 items (the benchmark rounds its grid to it), fewer where the device cannot. */
	public static synchronized int getWorkGroupSize() {
		// Device limit 256 gives 32, limit 16 gives 16, no device gives 1.
		return device == null ? 1 : Math.max(1, Math.min(WORK_GROUP_SIZE, device.getMaxWorkGroupSize()));
	}

	/** The count rounded up to a multiple of the kernel's work group size. */
	public static int getWorkGroupSize(ClKernel kernel, int count) {
		// Returns the rounded count, not a group size.
		return getGlobalSize(kernel, count);
	}

	public static int getGlobalSize(ClKernel kernel, int count) {
		// Without a kernel the device's group size is used.
		return roundUp(kernel == null ? getWorkGroupSize() : kernel.getMaxWorkGroupSize(), count);
	}

	/** The count rounded up to a multiple of the group size. */
	public static int roundUp(int groupSize, int count) {
		// A group size of 0 or less leaves the count as it is.
		if (groupSize <= 0)
			return count;
		// Group size 32: count 100 gives 128, count 0 gives 0. count + groupSize - 1 must fit in
		// an int.
		return (count + groupSize - 1) / groupSize * groupSize;
	}

	public static void finish() {
		CLCommandQueue q = getQueue();
		if (q != null)
			q.finish();
	}

	// ----- the program -----

	/** Adds a source file (a resource of the application or a file) to the program. */
	public static synchronized void include(String file) {
		// A missing source is only logged; compile then runs without it.
		String text = readSource(file);
		if (text == null)
			Log.logger.error("OpenCL source not found: " + file);
		else
			sources.add(text);
	}

	public static synchronized void addSource(String source) {
		if (source != null)
			sources.add(source);
	}

	/** A #define put before the sources. */
	public static synchronized void define(String name, String value) {
		if (name != null)
			defines.put(name, value == null ? "" : value);
	}

	/** Drops the program, its sources and definitions. */
	public static synchronized void reset() {
		releaseProgram();
		// Buffers stay; only the program text starts over.
		sources.clear();
		defines.clear();
	}

	/** The text of the program: its definitions, then its sources. */
	public static synchronized String getSource() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> d : defines.entrySet())
			text.append("#define ").append(d.getKey()).append(' ').append(d.getValue()).append('\n');
		for (String s : sources)
			text.append(s).append('\n');
		return text.toString();
	}

	/** Compiles the sources into the program and makes its kernels; null when it cannot. */
	public static synchronized CLProgram compile(String name) {
		// The old program and kernels go first; if the new build fails, no program is left.
		releaseProgram();
		programName = name;
		CLProgram built = build(name, getSource());
		if (built != null) {
			for (Map.Entry<String, CLKernel> k : built.createCLKernels().entrySet())
				kernels.put(k.getKey(), new ClKernel(k.getValue()));
			program = built;
		}
		// Null after a failed build, since releaseProgram cleared it.
		return program;
	}

	/** Builds a program of the source on the device; null (and the build log logged) when it cannot. */
	static synchronized CLProgram build(String name, String source) {
		// May open the device on first use.
		if (!init() || source == null)
			return null;
		CLProgram built = null;
		try {
			built = context.createProgram(source);
			return built.build();
		} catch (RuntimeException e) {
			Log.logger.error("OpenCL program " + name + " does not compile: " + e.getMessage());
			if (built != null) {
				Log.logger.error(built.getBuildLog());
				// The failed program object is released after its log is written.
				built.release();
			}
			return null;
		}
	}

	public static synchronized CLProgram getProgram() {
		return program;
	}

	/** The kernel of the compiled program; null when there is no program or no such kernel. */
	public static synchronized ClKernel getKernel(String name) {
		return name == null ? null : kernels.get(name);
	}

	public static ClKernel findKernel(String name) {
		return getKernel(name);
	}

	/** Logs why a kernel is missing. */
	public static synchronized void handleMissingKernel() {
		if (context == null)
			Log.logger.error("OpenCL kernel missing: no OpenCL device (" + problem + ")");
		else if (program == null)
			Log.logger.error("OpenCL kernel missing: the program " + programName + " is not compiled");
		else
			Log.logger.error("OpenCL kernel missing in " + programName + "; kernels: " + kernels.keySet());
	}

	private static void releaseProgram() {
		// Kernels are released before their program.
		for (ClKernel k : kernels.values())
			k.release();
		kernels.clear();
		if (program != null && !program.isReleased())
			program.release();
		program = null;
	}

	static String readSource(String file) {
		URL url = FileCopier.locate(file);
		if (url == null)
			return null;
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error("cannot read " + url + ": " + e.getMessage());
			return null;
		}
	}

	// ----- buffers -----

	/** A buffer of the elements, its host buffer typed by the element type (ints, floats or bytes). */
	@SuppressWarnings("unchecked")
	public static synchronized <B extends Buffer> ClBuffer<B> createBuffer(int elements, int type, int channels,
			CLMemory.Mem... flags) throws ClException {
		CLContext c = requireContext();
		// elements * channels must fit in an int.
		int values = elements * channels;
		CLBuffer<?> b;
		try {
			switch (type) {
			case ClConstants.CL_INT:
				b = c.createIntBuffer(values, flags);
				break;
			case ClConstants.CL_FLOAT:
				b = c.createFloatBuffer(values, flags);
				break;
			default:
				// Other types are sized in bytes: 100 elements of 3 CL_CHAR give 300 bytes. Type 0
				// reaches sizeOf, whose exception the catch turns into a ClException.
				b = c.createByteBuffer(values * ClConstants.sizeOf(type), flags);
				break;
			}
		} catch (RuntimeException e) {
			throw new ClException("cannot make an OpenCL buffer of " + values + " values: " + e.getMessage(), e);
		}
		// B must match the host buffer the type picks: IntBuffer for CL_INT, FloatBuffer for
		// CL_FLOAT, ByteBuffer otherwise; a wrong B fails only where the buffer is used.
		return keep(new ClBuffer<>((CLBuffer<B>) b, elements, type, channels));
	}

	/** A buffer of the elements that the caller fills byte by byte (its host buffer is a ByteBuffer). */
	public static synchronized ClBuffer<ByteBuffer> createBuffer(int elements, int type, int channels,
			CLMemory.Mem flag) throws ClException {
		return bytes(elements * channels * ClConstants.sizeOf(type), elements, type, channels, flag);
	}

	public static synchronized ClBuffer<FloatBuffer> createFloatBuffer(int elements, int type, int channels,
			CLMemory.Mem... flags) throws ClException {
		CLContext c = requireContext();
		// 10 elements of 4 CL_CHAR are 40 bytes, so 10 floats; leftover bytes are dropped (3 bytes
		// give 0 floats).
		int floats = elements * channels * ClConstants.sizeOf(type) / Float.BYTES;
		try {
			return keep(new ClBuffer<>(c.createFloatBuffer(floats, flags), elements, type, channels));
		} catch (RuntimeException e) {
			throw new ClException("cannot make an OpenCL buffer of " + floats + " floats: " + e.getMessage(), e);
		}
	}

	public static synchronized ClBuffer<ByteBuffer> createByteBuffer(int elements, int type, int channels,
			CLMemory.Mem... flags) throws ClException {
		return bytes(elements * channels * ClConstants.sizeOf(type), elements, type, channels, flags);
	}

	/** Work memory of the bytes for each work item. */
	public static synchronized ClBuffer<ByteBuffer> createScratchBuffer(int items, int bytesPerItem,
			CLMemory.Mem... flags) throws ClException {
		// Type 0 with bytesPerItem as channels; sizeOf is not called.
		return bytes(items * bytesPerItem, items, 0, bytesPerItem, flags);
	}

	/**
	 * Not synchronized itself; every caller is, and keep is.
	 */
	static ClBuffer<ByteBuffer> bytes(int size, int elements, int type, int channels, CLMemory.Mem... flags)
			throws ClException {
		CLContext c = requireContext();
		try {
			return keep(new ClBuffer<>(c.createByteBuffer(size, flags), elements, type, channels));
		} catch (RuntimeException e) {
			throw new ClException("cannot make an OpenCL buffer of " + size + " bytes: " + e.getMessage(), e);
		}
	}

	private static CLContext requireContext() throws ClException {
		if (!init())
			throw new ClException("no OpenCL device: " + problem);
		return context;
	}

	private static synchronized <B extends Buffer> ClBuffer<B> keep(ClBuffer<B> buffer) {
		// Recorded so releaseAll and getAllocatedBytes cover it; releaseBuffer removes it.
		buffers.add(buffer);
		return buffer;
	}

	/** Copies the host buffer to the device. */
	public static boolean writeBuffer(ClBuffer<?> buffer, boolean blocking) {
		CLCommandQueue q = getQueue();
		// False with no queue, or a null or released buffer; nothing is thrown.
		if (q == null || buffer == null || buffer.isReleased())
			return false;
		try {
			buffer.getBuffer().rewind();
			// When not blocking, this returns before the copy is done; the host buffer must stay
			// unchanged until finish.
			q.putWriteBuffer(buffer.getCLBuffer(), blocking);
			return true;
		} catch (RuntimeException e) {
			Log.logger.error("cannot write the OpenCL buffer " + buffer + ": " + e.getMessage());
			return false;
		}
	}

	/** Copies the device's data into the host buffer. */
	public static boolean readBuffer(ClBuffer<?> buffer, boolean blocking) {
		CLCommandQueue q = getQueue();
		if (q == null || buffer == null || buffer.isReleased())
			return false;
		try {
			buffer.getBuffer().rewind();
			// When not blocking, the data is in the host buffer only after finish.
			q.putReadBuffer(buffer.getCLBuffer(), blocking);
			return true;
		} catch (RuntimeException e) {
			Log.logger.error("cannot read the OpenCL buffer " + buffer + ": " + e.getMessage());
			return false;
		}
	}

	/** Releases the buffer; returns null for the caller's field. */
	public static synchronized <B extends Buffer> ClBuffer<B> releaseBuffer(ClBuffer<B> buffer) {
		if (buffer != null) {
			buffer.release();
			buffers.remove(buffer);
		}
		// Lets callers write field = releaseBuffer(field).
		return null;
	}

	/** Releases every buffer made here. */
	public static synchronized void releaseAll() {
		for (ClBuffer<?> b : buffers)
			b.release();
		buffers.clear();
	}

	/** Bytes of the buffers held on the device. */
	public static synchronized long getAllocatedBytes() {
		long sum = 0;
		for (ClBuffer<?> b : buffers)
			sum += b.getSize();
		return sum;
	}

	// ----- one user at a time -----

	public static boolean isBusy() {
		// True while any thread holds the lock, the current one included.
		return lock.isLocked();
	}

	public static boolean tryLock() {
		// Does not wait. The lock is reentrant: each success needs its own unlock.
		return lock.tryLock();
	}

	public static void unlock() {
		// From a thread that does not hold the lock this does nothing instead of throwing.
		if (lock.isHeldByCurrentThread())
			lock.unlock();
	}
}
