package unnamed;

import javax.swing.JComponent;

/**
 * The content of a dock: its view component (shown in a scroll pane when it scrolls) and title, the
 * controller (view) of its page, which is its main one, and the application that runs its actions.
 */
public class ContentHolder {

	private final AppContext3 dispatcher;
	private final Controller mainController;
	private final JComponent view;
	private final Controller controller;
	private final String title;
	private final boolean scrollable;
	/**
	 * The content starts inactive and changes only through setActive.
	 */
	private boolean active;

	public ContentHolder(AppContext3 dispatcher, Controller mainController, JComponent view, String title,
			boolean scrollable) {
		this.dispatcher = dispatcher;
		this.mainController = mainController;
		// The controller is always the main controller, so getController, asController and
		// getMainController return the same object.
		this.controller = mainController;
		this.view = view;
		this.title = title;
		this.scrollable = scrollable;
	}

	public String getTitle() {
		return title;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	/** Whether the dock shows the content now. */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public AppContext3 getDispatcher() {
		return dispatcher;
	}

	public Controller getMainController() {
		return mainController;
	}

	public Controller getController() {
		return controller;
	}

	public Controller asController() {
		return controller;
	}

	public JComponent getView() {
		return view;
	}

	/** The page the active controller shows. */
	public PageDockable getCurrentPage() {
		// Null when there is no controller.
		return controller == null ? null : controller.getPage();
	}

	/** Shows a page in the active controller. */
	public void openPage(PageDockable page, Object center, Object project, boolean focus) {
		// Does nothing when the controller or the page is null; the center and the focus flag are
		// passed on to the controller.
		if (controller != null && page != null)
			controller.showPage(page, center, focus);
	}
}
