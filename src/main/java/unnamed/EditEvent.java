package unnamed;

/** An edit of a vertex table: its action, the vertices (with the selected one) and the index it concerns. */
public class EditEvent {

	private final EditAction action;
	private final VertexSelection<?> selection;
	private final int index;

	public EditEvent(EditAction action, VertexSelection<?> selection) {
		// The index is taken from the selection when the event is made. No selection gives -1.
		this(action, selection, selection != null ? selection.getSelectedIndex() : -1);
	}

	public EditEvent(EditAction action, VertexSelection<?> selection, int index) {
		this.action = action;
		this.selection = selection;
		// The index is not checked against the selection's size.
		this.index = index;
	}

	public EditAction getAction() {
		return action;
	}

	public VertexSelection<?> getSelection() {
		return selection;
	}

	public int getIndex() {
		return index;
	}
}
