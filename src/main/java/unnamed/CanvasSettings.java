package unnamed;

/** Sets of drawing settings a canvas applies: antialiasing, and the depth range of the view. */
public enum CanvasSettings {
	/**
	 * Both sets use the same depth range, 0.1 to 1000. Only antialiasing differs.
	 */
	STANDARD(true, 0.1, 1000.0),
	FAST(false, 0.1, 1000.0);

	public final boolean antialiasing;
	public final double frontClip;
	public final double backClip;

	CanvasSettings(boolean antialiasing, double frontClip, double backClip) {
		this.antialiasing = antialiasing;
		this.frontClip = frontClip;
		this.backClip = backClip;
	}
}
