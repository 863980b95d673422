package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

/**
 * The application as its windows see it: its frame, the key handlers of its open windows, and the
 * map panels, layers and action sinks its map windows add.
 */
public class App {

	/**
	 * One dispatcher for the whole process, shared by all windows.
	 */
	private static final KeyDispatcher keyDispatcher = new KeyDispatcher();

	protected JFrame frame;
	private String[] initialFiles = new String[0];
	private Object viewOptions;
	private DockLayout dockLayout;
	private final List<Viewer> mapPanels = new ArrayList<>();
	private final List<Object> layers = new ArrayList<>();
	private final List<ActionSink> actionSinks = new ArrayList<>();
	private final List<Container2> containers = new ArrayList<>();

	/** The application of this process. */
	public static App getInstance() {
		return AppContext.getInstance();
	}

	/** Passes key events to the key handlers of the open windows. */
	public static KeyDispatcher getKeyDispatcher() {
		return keyDispatcher;
	}

	/** The main frame: the one set, else the frame of the running application. */
	public JFrame getFrame() {
		if (frame != null)
			return frame;
		AppContext3 app = AppContext3.getInstance();
		return app == null ? null : app.getFrame();
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public JFrame getMainFrame() {
		return getFrame();
	}

	public String[] getInitialFiles() {
		return initialFiles;
	}

	public Object getViewOptions() {
		return viewOptions;
	}

	public void setViewOptions(Object viewOptions) {
		this.viewOptions = viewOptions;
	}

	public DockLayout getDockLayout() {
		return dockLayout;
	}

	public void addMapPanel(Viewer panel) {
		mapPanels.add(panel);
	}

	public void addLayers(Collection<?> added) {
		layers.addAll(added);
	}

	public List<Object> getLayers() {
		return layers;
	}

	public void addActionSink(ActionSink sink) {
		actionSinks.add(sink);
	}

	public void addContainer(Container2 container) {
		containers.add(container);
	}

	/**
	 * The key handlers of the open windows; the last added is asked first. Installs itself with the
	 * focus manager when the first handler is added.
	 */
	public static class KeyDispatcher implements KeyEventDispatcher {
		/**
		 * Copy-on-write so dispatchKeyEvent can walk the list without the lock while handlers are
		 * added or removed.
		 */
		private final List<KeyHandler> handlers = new CopyOnWriteArrayList<>();
		private boolean installed;

		public synchronized void addHandler(KeyHandler handler) {
			// A handler is listed at most once; adding it again does not move it to the front.
			if (handler == null || handlers.contains(handler))
				return;
			handlers.add(0, handler);
			// Installed once and never taken off, even after the last handler is removed; it then
			// just returns false.
			if (!installed) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
				installed = true;
			}
		}

		public synchronized void removeHandler(KeyHandler handler) {
			handlers.remove(handler);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {
			for (KeyHandler handler : handlers)
				if (handler.handleKey(e)) {
					// The first handler returning true ends the search; returning true also stops
					// the focus manager from delivering the event further.
					e.consume();
					return true;
				}
			return false;
		}
	}
}
