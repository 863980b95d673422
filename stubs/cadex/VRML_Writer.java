// Stand-in for the CAD Exchanger SDK's VRML writer (cadex): holds its settings, writes nothing here (see Base_Writer).
package cadex;

public class VRML_Writer extends Base_Writer {
	private final VRML_WriterParameters parameters = new VRML_WriterParameters();

	public VRML_WriterParameters Parameters() {
		return parameters;
	}
}
