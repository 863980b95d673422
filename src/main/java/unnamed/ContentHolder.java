package unnamed;

import javax.swing.JComponent;

/**
 * The content of a dock: its view component, the controller (view) of its page, which is its main one,
 * and the application that runs its actions.
 */
public class ContentHolder {

	private final AppContext3 dispatcher;
	private final Controller mainController;
	private final JComponent view;
	private final Controller controller;

	public ContentHolder(AppContext3 dispatcher, Controller mainController, JComponent view) {
		this.dispatcher = dispatcher;
		this.mainController = mainController;
		this.controller = mainController;
		this.view = view;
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
		return controller == null ? null : controller.getPage();
	}

	/** Shows a page in the active controller. */
	public void openPage(PageDockable page, Object center, Object project, boolean focus) {
		if (controller != null && page != null)
			controller.showPage(page, center, focus);
	}
}
