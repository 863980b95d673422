// Stand-in for the CAD Exchanger SDK's SolidWorks reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class SLD_Reader extends Base_Reader {
}
