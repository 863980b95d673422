package app.cache;

import java.nio.FloatBuffer;

import bench.ClBuffer;
import bench.ClConstants;
import bench.ClContext;
import bench.ClException;

import com.jogamp.opencl.CLMemory;

import unnamed.Defaults;
import unnamed.Element2;
import unnamed.Log;

/** The OpenCL buffers of a point node: its points (x, y, z floats) and the value computed for each point. */
public class ClCacheEntry {

	private ClBuffer<FloatBuffer> planeBuffer;
	private ClBuffer<FloatBuffer> outputBuffer;

	/** Fills the plane buffer with the node's points (made anew when the count changed). */
	public synchronized void prepare(Defaults node) {
		int count = node.getVertexCount();
		try {
			// Buffers are made anew only when the point count changes; otherwise they are
			// refilled.
			if (planeBuffer == null || planeBuffer.getElements() != count * 3) {
				release();
				// Three floats per point, at least one element so a node without points still gets
				// buffers.
				planeBuffer = ClContext.createFloatBuffer(Math.max(1, count * 3), ClConstants.CL_FLOAT, 1,
						CLMemory.Mem.READ_ONLY);
				// One output float per point.
				outputBuffer = ClContext.createFloatBuffer(Math.max(1, count), ClConstants.CL_FLOAT, 1,
						CLMemory.Mem.WRITE_ONLY);
			}
		} catch (ClException e) {
			// On failure both buffers are released, so the getters may answer null.
			Log.logger.error("no OpenCL buffers for node " + node.getLabel() + ": " + e.getMessage());
			release();
			return;
		}
		FloatBuffer points = planeBuffer.map();
		for (Element2 p : node)
			if (points.remaining() >= 3)
				points.put(p.getX()).put(p.getY()).put(p.getZ());
		// Rewound so that readers start at the first point.
		points.rewind();
	}

	public synchronized ClBuffer<FloatBuffer> getPlaneBuffer() {
		return planeBuffer;
	}

	public synchronized ClBuffer<FloatBuffer> getOutputBuffer() {
		return outputBuffer;
	}

	public synchronized void release() {
		planeBuffer = ClContext.releaseBuffer(planeBuffer);
		outputBuffer = ClContext.releaseBuffer(outputBuffer);
	}
}
