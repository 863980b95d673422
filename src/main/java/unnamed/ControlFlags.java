package unnamed;

import java.nio.ByteBuffer;

/** The control data of a component for the vertex kernel: its matrices (floats) and its symbols' properties (ints). */
public class ControlFlags {

	private final ByteBuffer matrixData;
	private final ByteBuffer symbolData;
	private final int symbolCount;

	/** The buffers are heap buffers of whole floats and ints. */
	public ControlFlags(ByteBuffer matrixData, ByteBuffer symbolData, int symbolCount) {
		// The buffers are held as given, not copied, so a later change by the caller shows through
		// the getters.
		this.matrixData = matrixData;
		this.symbolData = symbolData;
		this.symbolCount = symbolCount;
	}

	public ByteBuffer getMatrixData() {
		return matrixData;
	}

	public ByteBuffer getSymbolData() {
		return symbolData;
	}

	public int getSymbolCount() {
		return symbolCount;
	}
}
