package unnamed;

/** Toolbar button of the report view: turns the model a quarter turn about its normal. */
class RotateAction extends ModelTurnAction {
	private static final long serialVersionUID = 1L;

	RotateAction(ToolBarController controller, String name) {
		// All turning is done in ModelTurnAction; this class only fixes its two flags.
		super(controller, name, true, false);
	}
}
