// Stand-in for the CAD Exchanger SDK (cadex): a part, holding its representations.
package cadex;

public class ModelData_Part extends ModelData_SceneGraphElement {
	private ModelData_BRepRepresentation brep;
	private ModelData_PolyRepresentation poly;

	public ModelData_Part(Base_UTF16String name) {
		super(name);
	}

	public static int GetTypeId() {
		return 3;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	/** Hands the part's representations to the visitor, the B-rep first. */
	public void Accept(RepresentationVisitor visitor) {
		if (brep != null)
			visitor.Apply(brep);
		if (poly != null)
			visitor.Apply(poly);
	}

	/** Visitor of a part's representations. */
	public abstract static class RepresentationVisitor {
		public void Apply(ModelData_PolyRepresentation representation) {
		}

		public void Apply(ModelData_BRepRepresentation representation) {
		}
	}
}
