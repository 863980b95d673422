package unnamed;

/** Settings of the plots: how many points a plot holds (0: all). */
public final class PlotSettings {

	/**
	 * Shared by every plot; 0 means a plot keeps all of its points.
	 */
	public static int pointCount;

	private PlotSettings() {
	}
}
