package unnamed;

import java.awt.BorderLayout;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;

/**
 * Base of the docks made of a tool bar over a view: the dock builds its view, its tool bar and its title
 * actions, and lays the tool bar (first) and the view (second) out in its content panel.
 */
public abstract class BaseDockAction extends DockablePanelBase {

	private static final long serialVersionUID = 1L;

	protected final Controller3 controller;
	/** The settings the view shows. */
	protected PropertyMap settings;
	protected JToolBar toolBar;
	protected ColumnView columnView;
	protected JComponent view;
	private final JPanel contentPanel = new JPanel(new BorderLayout());

	protected BaseDockAction(Controller3 controller, bibliothek.util.Path id, PropertyMap settings) {
		// The base gets the controller as its context only when it is an AppContext5, otherwise
		// null.
		super(controller instanceof AppContext5 ? (AppContext5) controller : null, id);
		this.controller = controller;
		// A null map becomes an empty one, so settings is never null.
		this.settings = settings == null ? new PropertyMap() : settings;
	}

	/** The panel holding the tool bar and the view. */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	protected void setUpView() {
		// arrangeComponents adds with BorderLayout.CENTER and relies on this layout.
		setLayout(new BorderLayout());
	}

	protected void setUpContent() {
		contentPanel.removeAll();
	}

	protected void prepare() {
		setUpView();
	}

	protected void prepareView() {
		setUpContent();
	}

	/** The tool bar; subclasses add their buttons. */
	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
		bar.setFloatable(false);
		return bar;
	}

	/** The column view of the settings. */
	protected ColumnView createColumnView(PropertyMap values) {
		// Null keeps the current settings.
		if (values != null)
			settings = values;
		return new ColumnView();
	}

	protected JComponent createView(PropertyMap values) {
		columnView = createColumnView(values);
		return columnView.getComponent();
	}

	/** Puts the tool bar and the view into the content panel, and the panel into the dock. */
	protected void arrangeComponents() {
		// Cleared first so repeated calls do not add the tool bar or view twice.
		contentPanel.removeAll();
		if (toolBar != null)
			contentPanel.add(toolBar, BorderLayout.NORTH, 0);
		// A column view, once created, is shown in place of view.
		JComponent shown = columnView != null ? columnView.getComponent() : view;
		if (shown != null)
			contentPanel.add(shown, BorderLayout.CENTER, contentPanel.getComponentCount());
		// Adding the panel again only moves it within this dock; Swing removes a child from its
		// old place first.
		add(contentPanel, BorderLayout.CENTER);
	}

	protected void layoutView() {
		arrangeComponents();
	}

	@Override
	protected DefaultDockActionSource createActionSource() {
		// The title actions are placed right of all others, as a guard.
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL));
	}

	/** Adds the dock's standard actions to its title. */
	protected void fillActionSource(DefaultDockActionSource source) {
		addStandardActions(source);
	}

	protected void addActions(DefaultDockActionSource source) {
		fillActionSource(source);
	}

	/** The folder the dock's files are read from by default. */
	protected Path getDefaultPath() {
		return getStoragePath();
	}

	@Override
	protected Path getStoragePath() {
		Session2 session = Settings2.getInstance().getSession();
		// Without a session there is no storage path, and getDefaultPath is null too.
		return session == null ? null : session.getDirectory();
	}

	@Override
	public Viewer getPovContent() {
		return null;
	}

	public String getLabel() {
		return getTitleText();
	}

	public String getDescription() {
		return getLabel();
	}
}
