// Stand-in for the CAD Exchanger SDK (cadex): a placed use of an assembly or part.
package cadex;

public class ModelData_Instance extends ModelData_SceneGraphElement {
	final ModelData_SceneGraphElement reference;
	private final ModelData_Transformation transformation;

	public ModelData_Instance(ModelData_SceneGraphElement reference, ModelData_Transformation transformation,
			Base_UTF16String name) {
		super(name);
		this.reference = reference;
		this.transformation = transformation;
	}

	public static int GetTypeId() {
		return 2;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public boolean HasTransformation() {
		return transformation != null;
	}

	public ModelData_Transformation Transformation() {
		return transformation;
	}
}
