package unnamed;

/** The shown part of a timeline view: its zoom (pixels per second) and its width in pixels. */
public class Viewport {

	/**
	 * Pixels per second; ZoomPanel treats 0 or less as not set and uses its own scale.
	 */
	public double zoom;
	public int span;

	public Viewport(double zoom, int span) {
		this.zoom = zoom;
		this.span = span;
	}
}
