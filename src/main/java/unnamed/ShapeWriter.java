package unnamed;

import java.io.OutputStream;

/** Where a shape writes its transient values: a data stream over the target. */
public class ShapeWriter extends DataWriter {

	public ShapeWriter(OutputStream target) {
		// All writing comes from DataWriter; this type only names the target.
		super(target);
	}
}
