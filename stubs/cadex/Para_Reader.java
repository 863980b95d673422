// Stand-in for the CAD Exchanger SDK's Parasolid reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class Para_Reader extends Base_Reader {
}
