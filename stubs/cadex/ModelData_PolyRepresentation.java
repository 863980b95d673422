// Stand-in for the CAD Exchanger SDK (cadex): the polygon (mesh) representation of a part.
package cadex;

public class ModelData_PolyRepresentation {
}
