// Stand-in for the CAD Exchanger SDK's IFC reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class IFC_Reader extends Base_Reader {
}
