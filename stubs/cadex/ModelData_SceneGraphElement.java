// Stand-in for the CAD Exchanger SDK (cadex): an element of a model's scene graph (assembly, instance or part).
package cadex;

public abstract class ModelData_SceneGraphElement {
	private final Base_UTF16String name;
	private ModelData_Appearance appearance;
	private ModelData_PropertyTable properties;

	protected ModelData_SceneGraphElement(Base_UTF16String name) {
		this.name = name == null ? new Base_UTF16String("") : name;
	}

	public Base_UTF16String Name() {
		return name;
	}

	public ModelData_Appearance Appearance() {
		return appearance;
	}

	public ModelData_PropertyTable Properties() {
		return properties;
	}

	/** The element's kind, one of the GetTypeId() values of the element classes. */
	public abstract int TypeId();
}
