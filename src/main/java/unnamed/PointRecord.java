package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One point of a sorted point cloud as its node files hold it: position, packed RGB colour, density
 * (intensity) and the index of the scan it came from (its key). A record takes {@link #BYTES} bytes.
 */
public class PointRecord implements Element2 {

	/** Bytes of a record: three floats, the colour, the density and the scan index. */
	public static final int BYTES = 4 * 3 + 4 + 2 + 2;

	private final float x, y, z;
	private final int color;
	private final int density;
	private final int scan;

	public PointRecord(float x, float y, float z, int color, int density, int scan) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.color = color;
		this.density = density;
		this.scan = scan;
	}

	public static PointRecord read(DataInput in) throws IOException {
		// The reading order must match write(): three floats, the int colour, then the density and
		// the scan as unsigned 16-bit values from 0 to 65535.
		return new PointRecord(in.readFloat(), in.readFloat(), in.readFloat(), in.readInt(),
				in.readUnsignedShort(), in.readUnsignedShort());
	}

	public void write(DataOutput out) throws IOException {
		out.writeFloat(x);
		out.writeFloat(y);
		out.writeFloat(z);
		out.writeInt(color);
		// Only the low 16 bits of the density and the scan are written, so 65536 reads back as 0.
		out.writeShort(density);
		out.writeShort(scan);
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public float getZ() {
		return z;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public int getDensity() {
		return density;
	}

	/** The index of the scan the point came from. */
	@Override
	public Object getKey() {
		return scan;
	}
}
