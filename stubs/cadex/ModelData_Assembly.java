// Stand-in for the CAD Exchanger SDK (cadex): an assembly, a group of instances.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Assembly extends ModelData_SceneGraphElement {
	final List<ModelData_Instance> instances = new ArrayList<>();

	public ModelData_Assembly(Base_UTF16String name) {
		super(name);
	}

	public static int GetTypeId() {
		return 1;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}
}
