package unnamed;

/** The selection of a timeline view: the node picked last, null for none. */
public class Selection2 {

	/**
	 * A public field that the view sets directly; null means nothing is picked.
	 */
	public Object selected;

	public Object getSelected() {
		return selected;
	}
}
