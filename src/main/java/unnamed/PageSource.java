package unnamed;

/** The size of a page an image is laid on (its width and height in point units); its scale is the larger side. */
public class PageSource {

	private final double width;
	private final double height;

	public PageSource(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getScale() {
		return Math.max(width, height);
	}
}
