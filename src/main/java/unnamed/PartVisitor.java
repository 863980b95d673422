package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Part;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Transformation;

/**
 * Visits the representations of a part and passes the first
 * one to the sink.
 */
public class PartVisitor extends ModelData_Part.RepresentationVisitor
{
	/** Appearance passed along with a polygonal representation. */
	private ModelData_Appearance appearance;
	/** Transformation applied to the representation. */
	private ModelData_Transformation transformation;
	/** Receiver of the visited representation. */
	private final MeshConverter sink;	
	/** Whether a representation has already been passed. */
	private boolean applied = false;
	
	/**
	 * @param transformation Transformation of the part.
	 * @param sink Receiver of the representation.
	 * @param appearance Appearance of the part.
	 */
	public PartVisitor(ModelData_Transformation transformation, MeshConverter sink, 
			ModelData_Appearance appearance)
	{
		this.transformation = transformation;
		this.sink = sink;
		this.appearance = appearance;
	}

	/**
	 * Passes the polygonal representation, unless one was passed already.
	 */
	public void Apply(ModelData_PolyRepresentation representation)
	{
		if (isApplied())
			return;
		
		applied = true;
		sink.addPolyRepresentation(representation, transformation, appearance);
	}

	/**
	 * Passes the boundary representation, unless one was passed already.
	 */
	public void Apply(ModelData_BRepRepresentation representation)
	{
		if (isApplied())
			return;
		
		applied = true;
		sink.addBRepRepresentation(representation, transformation);
	}

	/**
	 * Returns whether a representation was already passed.
	 * @return Applied status
	 */
	protected boolean isApplied()
		{ return applied; }
	
}
