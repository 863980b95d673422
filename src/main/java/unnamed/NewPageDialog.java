package unnamed;

/** The page editor of the hub: the step form of the page (a step of its folder) with OK and Cancel. */
public class NewPageDialog extends OptionsDialog2 {

	private static final long serialVersionUID = 1L;

	final Element3 page;
	private CameraStepPanel stepPanel;

	public NewPageDialog(String title, MainWindow3 home, Element3 page) {
		super(title, home, (byte) (FLAG_MIDDLE | FLAG_BOTTOM));
		this.page = page;
		// page is assigned before layoutComponents, so a panel built from it sees the page.
		layoutComponents();
	}

	@Override
	protected void initMiddlePanel() {
		// The cast fails unless the page is a SceneNode.
		stepPanel = new CameraStepPanel(this, (SceneNode) page);
		middlePanel.add(stepPanel);
	}

	/** Writes the form into the page. */
	@Override
	protected void onOk() {
		stepPanel.applyEdits();
	}
}
