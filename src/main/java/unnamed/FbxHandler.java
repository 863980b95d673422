package unnamed;

/** The import reader of FBX files, read through the CAD Exchanger SDK. */
public class FbxHandler extends CadexHandler {
	public FbxHandler() {
		// The name "FBX" and the plugin's FBX format list go to the shared reader.
		super("FBX", CadexPlugin.fbxFormats);
	}
}
