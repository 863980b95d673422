// Stand-in for the CAD Exchanger SDK (cadex): the boundary (B-rep) representation of a part.
package cadex;

public class ModelData_BRepRepresentation {
}
