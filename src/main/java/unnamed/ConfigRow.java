/*
 * Three spinners feed one vector: each spinner's change listener calls changed(), which rebuilds
 * the vector from all three values and passes it to every registered listener. setVector writes
 * the fields with the updating flag raised, so those writes reach no listener.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jogamp.vecmath.Tuple3d;

import geometry.Vector32;

/**
 * A labelled row of three number fields (x, y, z) holding a vector; a change of a field tells the listeners
 * the new vector. An unsigned row takes no negative values.
 */
public class ConfigRow extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JSpinner[] fields = new JSpinner[3];
	/**
	 * Copy-on-write, so a listener may add another while changed() is iterating without a
	 * ConcurrentModificationException.
	 */
	private final List<Consumer<Vector32>> listeners = new CopyOnWriteArrayList<>();
	private boolean updating;

	public ConfigRow(String label) {
		this(label, true);
	}

	public ConfigRow(String label, boolean signed) {
		add(new JLabel(label));
		for (int i = 0; i < 3; i++) {
			// Signed rows go down to -Double.MAX_VALUE, since Double.MIN_VALUE is the smallest
			// positive double, not the lowest value.
			double min = signed ? -Double.MAX_VALUE : 0.0;
			fields[i] = new JSpinner(new SpinnerNumberModel(0.0, min, Double.MAX_VALUE, 0.1));
			((JSpinner.DefaultEditor) fields[i].getEditor()).getTextField().setColumns(6);
			fields[i].addChangeListener(e -> changed());
			add(fields[i]);
		}
	}

	public void setVector(Tuple3d v) {
		updating = true;
		try {
			fields[0].setValue(v.x);
			fields[1].setValue(v.y);
			fields[2].setValue(v.z);
		} finally {
			// Cleared in finally, so a failing setValue cannot leave the row muted for good.
			updating = false;
		}
	}

	public Vector32 getVector() {
		return new Vector32(value(0), value(1), value(2));
	}

	private double value(int i) {
		return ((Number) fields[i].getValue()).doubleValue();
	}

	public void addListener(Consumer<Vector32> listener) {
		listeners.add(listener);
	}

	private void changed() {
		if (updating)
			return;
		Vector32 v = getVector();
		for (Consumer<Vector32> l : listeners)
			l.accept(v);
	}
}
