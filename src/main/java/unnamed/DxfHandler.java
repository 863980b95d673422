package unnamed;

/** The import reader of DXF files, read through the CAD Exchanger SDK. */
public class DxfHandler extends CadexHandler {
	public DxfHandler() {
		// Passes the format name and CadexPlugin's DXF formats up; the base class does the
		// reading.
		super("DXF", CadexPlugin.dxfFormats);
	}
}
