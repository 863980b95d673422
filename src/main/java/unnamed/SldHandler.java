package unnamed;

/** The import reader of SolidWorks files, read through the CAD Exchanger SDK. */
public class SldHandler extends CadexHandler {
	public SldHandler() {
		// Only the format name and its formats are set here; the reading itself comes from
		// CadexHandler.
		super("SolidWorks", CadexPlugin.sldFormats);
	}
}
