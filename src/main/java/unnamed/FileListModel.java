package unnamed;

import java.io.File;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

/** The files of a thumbnail browser as a list model; the browser tells which rows to redraw. */
class FileListModel extends AbstractListModel<File> {
	private static final long serialVersionUID = 1L;
	private final ThumbnailBrowser owner;

	FileListModel(ThumbnailBrowser owner) {
		this.owner = owner;
	}

	@Override
	public int getSize() {
		// The owner's list is read live, so the browser must refresh after changing it.
		return owner.files.size();
	}

	@Override
	public File getElementAt(int index) {
		return owner.files.get(index);
	}

	/** Tells the list that the rows from start to end (clamped to the list) changed, on the event thread. */
	void refreshRange(int start, int end) {
		// A negative start becomes 0 and an end before the first row is raised to it, so at least
		// one row is reported; e.g. (-3, -1) gives 0..0.
		int first = Math.max(0, start);
		int last = Math.max(first, end);
		// List listeners must be told on the event thread; from elsewhere the notice is queued.
		if (SwingUtilities.isEventDispatchThread())
			fireContentsChanged(this, first, last);
		else
			SwingUtilities.invokeLater(() -> fireContentsChanged(this, first, last));
	}
}
