package geometry;

/** A pixel of an image: its column and row. */
public class Pixel {

	public int x;
	public int y;

	public Pixel(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		// Printed as, e.g., (3, 4).
		return "(" + x + ", " + y + ")";
	}
}
