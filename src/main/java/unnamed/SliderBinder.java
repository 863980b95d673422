package unnamed;

import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JSlider;

/** Shows a slider's value as text while it moves: in its tooltip, and with bindLabels also at its ends. */
public final class SliderBinder {

	private SliderBinder() {
	}

	/** The tooltip shows the plain value. */
	public static void bind(JSlider slider) {
		bind(slider, String::valueOf);
	}

	/** The tooltip shows the value as the formatter writes it. */
	public static void bind(JSlider slider, Function<Integer, String> formatter) {
		// Set once now, so the tooltip is right before the slider first moves.
		slider.setToolTipText(formatter.apply(slider.getValue()));
		// Every call adds another listener; binding the same slider twice keeps both.
		slider.addChangeListener(e -> slider.setToolTipText(formatter.apply(slider.getValue())));
	}

	/** As bind, and the slider's ends are labelled with the formatted minimum and maximum. */
	public static void bindLabels(JSlider slider, Function<Integer, String> formatter) {
		Hashtable<Integer, JLabel> labels = new Hashtable<>();
		// Only the two ends are labelled; when the minimum equals the maximum the second label
		// replaces the first.
		labels.put(slider.getMinimum(), new JLabel(formatter.apply(slider.getMinimum())));
		labels.put(slider.getMaximum(), new JLabel(formatter.apply(slider.getMaximum())));
		slider.setLabelTable(labels);
		// Without this the label table is not painted.
		slider.setPaintLabels(true);
		bind(slider, formatter);
	}
}
