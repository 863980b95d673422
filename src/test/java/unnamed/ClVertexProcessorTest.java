package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import bench.ClContext;

class ClVertexProcessorTest {

	@Test
	void aRunWhoseBuffersCannotBeMadeLeavesTheDeviceFree() {
		if (AppContext3.getInstance() == null)
			new AppContext4(); // the application whose pages the processor reads
		ClVertexProcessor processor = ClVertexProcessor.getInstance();
		ClContext.shutdown(); // the device is closed: the run takes the device, then cannot make its buffers
		try {
			assertFalse(processor.runOn(List.of(new ConstraintEntry(new ConstraintItem(), null))));
			assertFalse(ClContext.isBusy(), "the failed run gave the device back");
		} finally {
			processor.releaseBuffers();
			ClContext.isAvailable();
		}
	}
}
