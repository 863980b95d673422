package unnamed;

import javax.swing.JPanel;

/** The preferences page of the plug-ins of a project window; no plug-in adds settings yet. */
public class PluginPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The project window whose plug-in preferences this page belongs to.
	 */
	private final AppContext5 project;

	public PluginPanel(AppContext5 project) {
		this.project = project;
	}
}
