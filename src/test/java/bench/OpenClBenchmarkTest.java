package bench;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.jogamp.opencl.CLMemory;

import org.junit.jupiter.api.Test;

class OpenClBenchmarkTest {

	@Test
	void withoutDeviceTheBenchmarkStopsAndRunsGiveNoTime() {
		assumeFalse(ClContext.isAvailable(), "this machine has an OpenCL device");
		OpenClBenchmark.main(new String[0]);
		assertFalse(ClContext.isInitialized());
		// a run that cannot compile its program reports a failure code, not a time
		assertTrue(OpenClBenchmark.runIntKernel("count") < 0);
		assertThrows(ClException.class,
				() -> ClContext.createBuffer(16, ClConstants.CL_INT, 1, new CLMemory.Mem[] { CLMemory.Mem.READ_WRITE }));
	}
}
