// Stand-in for the CAD Exchanger SDK's Collada reader (cadex): reads nothing here (see Base_Reader).
package cadex;

public class Collada_Reader extends Base_Reader {
}
