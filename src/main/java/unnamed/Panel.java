package unnamed;

/** The anchor box of an item: a layer around it that the views can be brought to. */
public class Panel extends LayerItem {

	public Panel(AppContext3 context, ConstraintItem around) {
		super(context, around);
	}

	/** Shows the anchor in the 3D scene of the application and selects it there. */
	public void focus() {
		AppContext3 app = renderContext != null ? renderContext : AppContext3.getInstance();
		if (app != null)
			app.focusInScene(this, app.getScene(), null);
	}
}
