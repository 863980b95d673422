package unnamed;

import java.io.File;

/** Adds the files dropped on the renamer. */
class DropListener implements FileDropTarget.Listener {

	private final RenameFrame owner;

	DropListener(RenameFrame owner) {
		this.owner = owner;
	}

	@Override
	public void filesDropped(File[] files) {
		// Passes the whole array on; RenameFrame.addFiles decides what is added.
		owner.addFiles(files);
	}
}
