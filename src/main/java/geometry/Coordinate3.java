package geometry;

/** A whole-number pair: a pixel position, a tile's column and row, or a size in pixels. */
public class Coordinate3 {

	public final int x;
	public final int y;

	public Coordinate3(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Coordinate3 && ((Coordinate3) o).x == x && ((Coordinate3) o).y == y;
	}

	@Override
	public int hashCode() {
		// For example (1, 0) and (0, 31) both hash to 31, and equals still tells them apart.
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return x + "," + y;
	}
}
