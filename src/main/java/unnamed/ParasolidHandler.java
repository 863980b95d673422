package unnamed;

/** The import reader of Parasolid files, read through the CAD Exchanger SDK. */
public class ParasolidHandler extends CadexHandler {
	public ParasolidHandler() {
		super("Parasolid", CadexPlugin.paraFormats);
	}
}
