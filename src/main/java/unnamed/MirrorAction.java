package unnamed;

/** Toolbar button of the report view: turns the model left to right (a half turn about its Y axis). */
class MirrorAction extends ModelTurnAction {
	private static final long serialVersionUID = 1L;

	MirrorAction(ToolBarController controller, String name) {
		super(controller, name, false, true);
	}
}
