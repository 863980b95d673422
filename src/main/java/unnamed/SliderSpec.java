package unnamed;

/** How a value slider is offered: its name, range, tick spacing, and whether it is shown and enabled. */
public class SliderSpec {

	public String name;
	public double min;
	public double max;
	public double tickSpacing;
	public boolean enabled = true;
	public boolean shown = true;

	/** A shown, enabled slider over [min, max] with ten ticks. */
	public static SliderSpec of(String name, double min, double max) {
		SliderSpec s = new SliderSpec();
		s.name = name;
		s.min = min;
		s.max = max;
		// Ten equal steps, e.g. a range of 0 to 100 gives a tick every 10.
		s.tickSpacing = (max - min) / 10;
		return s;
	}
}
