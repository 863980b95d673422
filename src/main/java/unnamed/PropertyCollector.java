package unnamed;

import cadex.Base_UTF16String;
import cadex.ModelData_PropertyTable;

/** Collects the properties of a CAD model element into a property table (names as keys, values as given). */
public class PropertyCollector extends ModelData_PropertyTable.VoidPropertyVisitor {

	private final int depth;
	/**
	 * Filled by Apply as the table is visited; the keys are the names as plain strings.
	 */
	private final Decoder properties = new Decoder();

	/** @param depth the nesting depth of the element (for the log) */
	public PropertyCollector(int depth) {
		this.depth = depth;
	}

	@Override
	public void Apply(Base_UTF16String name, Object value) {
		properties.put(name.toString(), value);
		// Each property is logged behind a ruler built from the depth.
		Log.logger.debug("{}{} {}", new Ruler(depth).makeRuler(), name, value);
	}

	public Decoder getProperties() {
		return properties;
	}
}
