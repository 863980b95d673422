// Stand-in for the CAD Exchanger SDK (cadex): a model, the scene graph a reader fills. No reader reads a file here, so a
// model stays empty; Accept walks it the way the SDK does (assemblies entered and left, parts applied).
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Model {
	private final List<ModelData_SceneGraphElement> roots = new ArrayList<>();

	public boolean IsEmpty() {
		return roots.isEmpty();
	}

	public void Accept(VoidElementVisitor visitor) {
		for (ModelData_SceneGraphElement root : roots)
			visit(root, visitor);
	}

	private static void visit(ModelData_SceneGraphElement element, VoidElementVisitor visitor) {
		if (element instanceof ModelData_Part part) {
			visitor.Apply(part);
		} else if (element instanceof ModelData_Assembly assembly) {
			if (visitor.VisitEnter(assembly))
				for (ModelData_Instance instance : assembly.instances)
					visit(instance, visitor);
			visitor.VisitLeave(assembly);
		} else if (element instanceof ModelData_Instance instance) {
			if (visitor.VisitEnter(instance) && instance.reference != null)
				visit(instance.reference, visitor);
			visitor.VisitLeave(instance);
		}
	}

	/** Visitor of a model's elements; does nothing unless overridden. */
	public abstract static class VoidElementVisitor {
		public void Apply(ModelData_Part part) {
		}

		public boolean VisitEnter(ModelData_Assembly assembly) {
			return true;
		}

		public void VisitLeave(ModelData_Assembly assembly) {
		}

		public boolean VisitEnter(ModelData_Instance instance) {
			return true;
		}

		public void VisitLeave(ModelData_Instance instance) {
		}
	}
}
