package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from a minimum to a maximum in steps; its int positions count the steps. */
public class DoubleSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	private final double minimum;
	private final double step;

	public DoubleSlider(double minimum, double maximum, double step) {
		// The top position is the number of steps, rounded. For example, 0 to 1 in steps of 0.1
		// gives positions 0 to 10.
		super(0, (int) Math.round((maximum - minimum) / step));
		this.minimum = minimum;
		this.step = step;
	}

	/** Maps a position of the slider to its value. */
	public Function<Integer, Double> getValueMapper() {
		// For example, minimum 0.5, step 0.25 and position 3 give 1.25.
		return position -> minimum + position * step;
	}

	public double getDoubleValue() {
		return getValueMapper().apply(getValue());
	}

	/** Moves the slider to the position nearest the value. */
	public void setDoubleValue(double value) {
		// Rounded to the nearest step. The slider's model keeps the position within 0 and the step
		// count.
		setValue((int) Math.round((value - minimum) / step));
	}
}
