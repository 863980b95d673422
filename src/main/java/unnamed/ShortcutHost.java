package unnamed;

import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/** The window of an image-pair project: its editor, and the keys that step through the pairs (KeyShortcutDispatcher). */
public class ShortcutHost extends JFrame {

	private static final long serialVersionUID = 1L;

	final EditorDockable context;

	public ShortcutHost(ImagePairProject project, String title, String editorType) {
		super(title);
		// The editor is built before its component is added to the window.
		context = new EditorDockable(project, editorType);
		getContentPane().add(context.getComponent());
		// The dispatcher is registered with the global focus manager, so it gets key presses of
		// every window.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyShortcutDispatcher(this));
	}
}
