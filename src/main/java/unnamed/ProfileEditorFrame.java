package unnamed;

/** The folder editor of the hub: the camera sequence editor on the folder, registered with the project. */
public class ProfileEditorFrame extends SequenceCameraEditor {

	private static final long serialVersionUID = 1L;

	public ProfileEditorFrame(Helper project, FolderNode folder) {
		super(folder.getTitle(), MainWindow3.getInstance(), folder);
		// The window is registered with the project before it is shown.
		project.registerWindow(this);
		setVisible(true);
		pack();
	}
}
