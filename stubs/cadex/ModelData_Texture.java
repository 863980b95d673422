// Stand-in for the CAD Exchanger SDK (cadex): a texture of an appearance, visited by a texture visitor.
package cadex;

public class ModelData_Texture {
	private final Base_UTF16String name;

	public ModelData_Texture(Base_UTF16String name) {
		this.name = name;
	}

	public Base_UTF16String Name() {
		return name;
	}

	public void Accept(VoidVisitor visitor) {
		visitor.Apply(this);
	}

	/** Visitor of a texture. */
	public abstract static class VoidVisitor {
		public void Apply(ModelData_Texture texture) {
		}
	}
}
