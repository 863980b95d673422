// Stand-in for the CAD Exchanger SDK (cadex): the named properties of a model element, handed to a visitor.
package cadex;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelData_PropertyTable {
	private final Map<String, Object> properties = new LinkedHashMap<>();

	public void Accept(VoidPropertyVisitor visitor) {
		for (Map.Entry<String, Object> e : properties.entrySet())
			visitor.Apply(new Base_UTF16String(e.getKey()), e.getValue());
	}

	/** Visitor of the properties, one call per property. */
	public abstract static class VoidPropertyVisitor {
		public void Apply(Base_UTF16String name, Object value) {
		}
	}
}
