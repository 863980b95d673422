package bench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLMemory;

import org.junit.jupiter.api.Test;

class OpenClBenchmarkTest {

	@Test
	void theIntKernelRunsTwentyTimesOverTheGridOnTheDevice() {
		assertTrue(ClContext.isAvailable(), ClContext::getProblem);
		// the program is compiled already (as on the series' later runs; its own source name is hidden):
		// runIntKernel sets the grid kernel's first four arguments, the fifth counts the ones it reads
		ClContext.reset();
		ClContext.addSource("kernel void count(int width, int height, global const int *in, global int *out,"
				+ " global int *ones) { int i = get_global_id(0); if (i < width * height) { out[i] = in[i];"
				+ " if (in[i] == 1) atomic_inc(ones); } }");
		assertNotNull(ClContext.compile("grid"));
		// made outside the context's own buffers, which runIntKernel releases when it ends
		CLBuffer<IntBuffer> ones = ClContext.getQueue().getContext().createIntBuffer(1, CLMemory.Mem.READ_WRITE);
		try {
			// Sends the freshly made host buffer, so the counter starts from it.
			ClContext.getQueue().putWriteBuffer(ones, true);
			// Index 4 is the fifth argument, the counter of ones.
			ClContext.getKernel("count").setBufferArg(4, new ClBuffer<>(ones, 1, ClConstants.CL_INT, 1));
			assertTrue(OpenClBenchmark.runIntKernel("count") >= 0);
			ClContext.getQueue().putReadBuffer(ones, true);
			// Every cell of the 7000 by 2000 grid holds 1, on each of the 20 runs.
			assertEquals(20 * 7000 * 2000, ones.getBuffer().get(0));
		} finally {
			// Released even when an assertion fails; reset leaves no compiled program for other
			// tests.
			ones.release();
			ClContext.reset();
		}
	}
}
