package unnamed;

/** The import reader of STL files, read through the CAD Exchanger SDK. */
public class StlHandler extends CadexHandler {
	public StlHandler() {
		// Registers under the name STL with CadexPlugin.stlFormats.
		super("STL", CadexPlugin.stlFormats);
	}
}
