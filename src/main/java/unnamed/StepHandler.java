package unnamed;

/** The import reader of STEP files, read through the CAD Exchanger SDK. */
public class StepHandler extends CadexHandler {
	public StepHandler() {
		// Registers under the name STEP with CadexPlugin.stepFormatsA.
		super("STEP", CadexPlugin.stepFormatsA);
	}
}
