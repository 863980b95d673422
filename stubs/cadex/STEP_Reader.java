// Stand-in for the CAD Exchanger SDK's STEP reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class STEP_Reader extends Base_Reader {
}
