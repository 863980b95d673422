package unnamed;

/** The import reader of Collada files, read through the CAD Exchanger SDK. */
public class ColladaHandler extends CadexHandler {
	public ColladaHandler() {
		// Passes the format name and the plugin's Collada format list to the shared reader.
		super("Collada", CadexPlugin.colladaFormats);
	}
}
