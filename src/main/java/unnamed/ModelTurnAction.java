package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A toolbar button of the report view that turns the model: sets the scene frame's axes from its own X and Y axes. */
abstract class ModelTurnAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;
	private final boolean swapAxes;
	private final boolean flipU;

	ModelTurnAction(ToolBarController controller, String name, boolean swapAxes, boolean flipU) {
		super(name);
		this.controller = controller;
		this.swapAxes = swapAxes;
		this.flipU = flipU;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Model model = controller.host.getModel();
		Camera frame = model == null ? null : model.getSceneFrame();
		if (frame == null)
			return;
		// Swapping passes Y as the first axis and X as the second. flipU is passed through
		// unchanged either way.
		if (swapAxes)
			frame.setAxes(frame.getYAxis(), frame.getXAxis(), flipU, true);
		else
			frame.setAxes(frame.getXAxis(), frame.getYAxis(), flipU, true);
		// The change is marked before the refresh is queued, so the redraw shows the turned frame.
		model.markChange(ChangeKind.TRANSFORM_MODIFIED, false);
		controller.host.refreshOnEdt();
	}
}
