package bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLKernel;

/**
 * A kernel of a compiled OpenCL program, run on the queue of the {@link ClContext}. Arguments are set
 * one after the other from the first (put/add/set with one value, after {@link #rewind()}) or at an
 * index.
 */
public class ClKernel {

	private final CLKernel kernel;

	public ClKernel(CLKernel kernel) {
		this.kernel = kernel;
	}

	public String getName() {
		return kernel.name;
	}

	/** The largest work group the device runs this kernel in. */
	public int getMaxWorkGroupSize() {
		CLDevice device = ClContext.getCurrentDevice();
		// This kernel's limit on the current device; 1 with no device or when the device answers
		// 0.
		return device == null ? 1 : (int) Math.max(1, kernel.getWorkGroupSize(device));
	}

	// ----- arguments in order -----

	/** Sets the next argument to the first again. */
	public ClKernel rewind() {
		// After this, the next put sets argument 0.
		kernel.rewind();
		return this;
	}

	public ClKernel reset() {
		return rewind();
	}

	public ClKernel resetArgs() {
		return rewind();
	}

	public ClKernel putArg(ClBuffer<?> buffer) {
		kernel.putArg(buffer.getCLBuffer());
		return this;
	}

	/**
	 * An int passed to putArg picks this overload and goes to the kernel as a float; use putIntArg
	 * for ints.
	 */
	public ClKernel putArg(float value) {
		kernel.putArg(value);
		return this;
	}

	public ClKernel putIntArg(int value) {
		kernel.putArg(value);
		return this;
	}

	public ClKernel putInt(int value) {
		return putIntArg(value);
	}

	public ClKernel addIntArg(int value) {
		return putIntArg(value);
	}

	public ClKernel addBufferArg(ClBuffer<?> buffer) {
		return putArg(buffer);
	}

	/** Local memory of the size (in ints) for each work group. */
	public ClKernel addLocalArg(int ints) {
		// Size in ints, passed as bytes: 64 ints reserve 256 bytes, with no data.
		kernel.putNullArg(ints * Integer.BYTES);
		return this;
	}

	public ClKernel setArg(ClBuffer<?> buffer) {
		return putArg(buffer);
	}

	public ClKernel setIntArg(int value) {
		return putIntArg(value);
	}

	public ClKernel setFloatArg(float value) {
		return putArg(value);
	}

	// ----- arguments by index -----

	public ClKernel setIntArg(int index, int value) {
		// Index counts from 0, as in the kernel's parameter list.
		kernel.setArg(index, value);
		return this;
	}

	public ClKernel setBufferArg(int index, ClBuffer<?> buffer) {
		kernel.setArg(index, buffer.getCLBuffer());
		return this;
	}

	// ----- running -----

	/** Checks that the kernel can run: it is not released and the context has its queue. */
	public void begin() throws ClException {
		if (kernel.isReleased())
			throw new ClException("kernel " + getName() + " was released");
		if (ClContext.getQueue() == null)
			throw new ClException("no OpenCL queue for kernel " + getName());
	}

	/**
	 * Queues the kernel over the range.
	 * @param local the work group size, 0 to let the device choose
	 */
	public void enqueue(int offset, int global, int local) throws ClException {
		// Throws before queueing if the kernel was released or there is no queue.
		begin();
		CLCommandQueue queue = ClContext.getQueue();
		// With a nonzero local size, OpenCL expects global to be a multiple of it;
		// ClContext.roundUp gives one.
		queue.put1DRangeKernel(kernel, offset, global, local);
	}

	/** Runs the kernel over the range and waits until it is done. */
	public void run(int offset, int global, int local) throws ClException {
		run(offset, global, local, true);
	}

	public void run(int offset, int global, int local, boolean wait) throws ClException {
		enqueue(offset, global, local);
		// finish waits for everything on the queue, not only this kernel.
		if (wait)
			ClContext.finish();
	}

	public void release() {
		// A second release does nothing.
		if (!kernel.isReleased())
			kernel.release();
	}

	@Override
	public String toString() {
		return "ClKernel[" + getName() + "]";
	}
}
