package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import org.jogamp.vecmath.Matrix4d;

/** Amounts of time (in milliseconds) and numbers as the editors show them, and amounts in the project files. */
public final class AmountFormat {

	private AmountFormat() {
	}

	/** The largest unit of which the amount holds at least one (milliseconds for less than a second). */
	public static Currency currencyOf(long millis) {
		// Starts at milliseconds so amounts below every unit, 0 included, still get one. The last
		// unit that fits wins, so this gives the largest only if values() runs from small to
		// large. Long.MIN_VALUE stays negative under Math.abs and so stays in milliseconds.
		Currency best = Currency.MILLISECONDS;
		for (Currency c : Currency.values())
			if (Math.abs(millis) >= Currency.convert(1, c))
				best = c;
		return best;
	}

	/** The amount in its unit, with the unit's symbol. */
	public static String format(long millis) {
		Currency unit = currencyOf(millis);
		// Long division drops the remainder before formatting: an amount of 1.5 units shows as 1.
		return format(millis / Currency.convert(1, unit)) + " " + unit.getSymbol();
	}

	/** A number with at most three decimals. */
	public static String format(double value) {
		// BigDecimal.valueOf rejects NaN and infinities, so those are printed as Java prints
		// doubles.
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		// Example: 2.0 gives "2" and 1.23456 gives "1.235"; toPlainString keeps 1000.0 as "1000"
		// where stripping zeros alone would give 1E+3.
		return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	// the item editors' helpers

	/** The constraint item a body is; null for other bodies. */
	public static ConstraintItem asConstraintItem(Body body) {
		return body instanceof ConstraintItem ? (ConstraintItem) body : null;
	}

	/** The placement stored in a frame (else the body's own placement) as a transform. */
	public static Transform toTransform(PropertyMap frame, Body body) {
		// A frame value that is not a Matrix4d is ignored; with neither a frame matrix nor a body
		// the identity is used.
		Object m = frame != null ? frame.get(Body.FRAME_MATRIX) : null;
		if (m instanceof Matrix4d)
			return Body.toTransform((Matrix4d) m);
		return body != null ? body.getPlacementTransform() : Body.toTransform(identity());
	}

	/**
	 * Same result as toTransform.
	 */
	public static Transform toMatrix(PropertyMap frame, Body body) {
		return toTransform(frame, body);
	}

	private static Matrix4d identity() {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		return m;
	}

	/** A row of x, y and z fields in the panel, filled from the transform's translation. */
	static DialogHelper addCoordinateRow(JPanel panel, String title, String prefix, Transform transform, AtomicInteger rows,
			boolean offsets) {
		return new DialogHelper(panel, title, prefix, transform, rows, offsets);
	}

	/** A row for a rotation or scale slider in the panel. */
	static Column addSliderRow(JPanel panel, String label, int index, String min, String max, String step, boolean editable,
			boolean lookup) {
		return new Column(panel, label, index, min, max, step, editable, lookup);
	}

	/** Shows the slider's values in the row. */
	static void showSliderValues(SliderSpec spec, Column column) {
		column.show(spec);
	}

	/** Gives the slider the row's values. */
	static void applyToSlider(Column column, SliderSpec spec) {
		column.apply(spec);
	}

	public static void write(DataOutputStream out, long millis) throws IOException {
		// Eight bytes, high byte first; read must be given the same stream position.
		out.writeLong(millis);
	}

	public static long read(DataInput in) throws IOException {
		return in.readLong();
	}
}
