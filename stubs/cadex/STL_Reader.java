// Stand-in for the CAD Exchanger SDK's STL reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class STL_Reader extends Base_Reader {
}
