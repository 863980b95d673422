// Stand-in for the CAD Exchanger SDK's DXF reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class DXF_Reader extends Base_Reader {
}
