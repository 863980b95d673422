package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * What a layer shows of its points: the margins around it (pixels: left, right, top, bottom), its display
 * mode and where it is drawn. In a project text file it is one line of those five numbers; in a binary
 * record the five ints.
 */
public class RenderData {

	private final Object context;
	private int left, right, top, bottom;
	private int displayMode;
	/**
	 * New data is drawn everywhere until a setter turns it off.
	 */
	private boolean drawn = true;
	private boolean drawnInMap = true;
	private boolean drawnIn3D = true;
	/**
	 * Only updateFlags() changes it, and it only goes up.
	 */
	private int version;

	public RenderData(Object context, int left, int right, int top, int bottom, int displayMode) {
		this.context = context;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.displayMode = displayMode;
	}

	/** The render data of the lines; null when they do not hold one. */
	public static RenderData parse(List<String> lines, Object context) {
		if (lines == null || lines.isEmpty())
			return null;
		// Only the first line is read. It is trimmed and split on runs of whitespace, and fields
		// past the fifth are ignored: " 2 3  4 5 1 " gives left 2, right 3, top 4, bottom 5, mode
		// 1.
		String[] f = lines.get(0).trim().split("\\s+");
		if (f.length < 5)
			return null;
		try {
			return new RenderData(context, Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
					Integer.parseInt(f[3]), Integer.parseInt(f[4]));
		} catch (NumberFormatException e) {
			// One non-integer field rejects the whole line; no partial data is built.
			return null;
		}
	}

	/** Reads the render data of a binary record (written by the device's local version of the file). */
	public static RenderData read(DataInputStream in, Object context, String device, String local, Object options)
			throws IOException {
		// Java evaluates the arguments left to right, so the ints are read in write()'s order:
		// left, right, top, bottom, mode.
		return new RenderData(context, in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}

	public void write(OutputContext out) throws IOException {
		// This order must stay the same as read()'s. The drawn flags and the version are not
		// written.
		out.getStream().writeInt(left);
		out.getStream().writeInt(right);
		out.getStream().writeInt(top);
		out.getStream().writeInt(bottom);
		out.getStream().writeInt(displayMode);
	}

	/** The text line parse() reads. */
	@Override
	public String toString() {
		// Same order parse() reads, so this line parses back to equal margins and mode.
		return left + " " + right + " " + top + " " + bottom + " " + displayMode;
	}

	public Object getContext() {
		return context;
	}

	public int getLeftMargin() {
		return left;
	}

	public int getRightMargin() {
		return right;
	}

	public int getTopMargin() {
		return top;
	}

	public int getBottomMargin() {
		return bottom;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(int mode, boolean notify, boolean chain) {
		this.displayMode = mode;
		// Only with notify does the version go up.
		if (notify)
			updateFlags();
	}

	/** Marks the data changed, so that the views draw it again. */
	public void updateFlags() {
		version++;
	}

	public int getVersion() {
		return version;
	}

	public boolean isDrawn() {
		return drawn;
	}

	public boolean isDrawnInMap() {
		return drawnInMap;
	}

	public boolean isDrawnIn3D() {
		return drawnIn3D;
	}

	public void setDrawn(boolean drawn, boolean chain) {
		this.drawn = drawn;
		// The version goes up on every call, even when the value does not change.
		updateFlags();
	}

	public void setDrawnInMap(boolean drawn, boolean chain) {
		this.drawnInMap = drawn;
		updateFlags();
	}

	public void setDrawnIn3D(boolean drawn, boolean chain) {
		this.drawnIn3D = drawn;
		updateFlags();
	}
}
