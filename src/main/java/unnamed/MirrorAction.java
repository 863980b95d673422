package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar button of the report view: turns the model left to right (a half turn about its Y axis). */
class MirrorAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	MirrorAction(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Model model = controller.host.getModel();
		Camera frame = model == null ? null : model.getSceneFrame();
		if (frame == null)
			return;
		frame.setAxes(frame.getXAxis(), frame.getYAxis(), true, true);
		model.markChange(ChangeKind.TRANSFORM_MODIFIED, false);
		controller.host.refreshOnEdt();
	}
}
