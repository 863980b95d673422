// Stand-in for the CAD Exchanger SDK's FBX reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class FBX_Reader extends Base_Reader {
}
