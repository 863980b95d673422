package unnamed;

/** The import reader of IFC files, read through the CAD Exchanger SDK. */
public class IfcHandler extends CadexHandler {
	public IfcHandler() {
		// The base reader gets the format label and the IFC extension list.
		super("IFC", CadexPlugin.ifcFormats);
	}
}
