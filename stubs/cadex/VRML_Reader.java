// Stand-in for the CAD Exchanger SDK's VRML reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class VRML_Reader extends Base_Reader {
}
