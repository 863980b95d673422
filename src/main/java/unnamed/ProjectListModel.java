/*
 * Serves a fixed list of folder paths to a Swing combo box and holds its selection; the list is
 * copied at construction, so later changes to the caller's list never reach the model.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** The projects (their folders) an image can be imported into; choosing one checks the dialog's fields again. */
class ProjectListModel extends AbstractListModel<Path> implements ComboBoxModel<Path> {

	private static final long serialVersionUID = 1L;

	private final ImportDialog2 dialog;
	private final List<Path> paths;
	private Object selected;

	ProjectListModel(ImportDialog2 dialog, List<Path> paths) {
		this.dialog = dialog;
		this.paths = new ArrayList<>(paths);
	}

	@Override
	public int getSize() {
		return paths.size();
	}

	@Override
	public Path getElementAt(int index) {
		return paths.get(index);
	}

	@Override
	public void setSelectedItem(Object item) {
		selected = item;
		// A -1, -1 range tells the combo box that the selection changed.
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() {
		return selected;
	}
}
