package unnamed;

/** The import reader of VRML files, read through the CAD Exchanger SDK. */
public class VrmlHandler extends CadexHandler {
	public VrmlHandler() {
		// Hands the name VRML and the plugin's VRML formats to the shared CAD Exchanger reader.
		super("VRML", CadexPlugin.vrmlFormats);
	}
}
