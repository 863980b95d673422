package unnamed;

/** Toolbar button of the report view: turns the model over (a half turn about its X axis). */
class FlipAction extends ModelTurnAction {
	private static final long serialVersionUID = 1L;

	FlipAction(ToolBarController controller, String name) {
		// Both flags are false. ModelTurnAction's flags decide which turn is made.
		super(controller, name, false, false);
	}
}
