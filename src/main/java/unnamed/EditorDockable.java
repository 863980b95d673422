package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/**
 * The dockable editor of an image-pair project: the left and right image views with their titles, and the
 * actions on the current pair: next (apply the marked seams, save, tell the table) and reset (forget the
 * pair's seams and show it again).
 */
public class EditorDockable extends DefaultDockable {

	public final ImagePairProject project;
	public final CloseTabAction nextAction;
	public final SimpleButtonAction resetAction;
	private final String type;

	/** @param type the kind of editor, which the actions ask for */
	public EditorDockable(ImagePairProject project, String type) {
		this.project = project;
		this.type = type;
		// Views and titles the project already has are kept; only missing ones are created, empty.
		// A project shown again therefore keeps its views.
		if (project.leftView == null)
			project.leftView = new MapPanel(null, "", "");
		if (project.rightView == null)
			project.rightView = new MapPanel(null, "", "");
		if (project.leftTitle == null)
			project.leftTitle = new TitleBar();
		if (project.rightTitle == null)
			project.rightTitle = new TitleBar();
		JSplitPane views = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, view(project.leftTitle, project.leftView),
				view(project.rightTitle, project.rightView));
		// Extra width is split evenly between the two sides.
		views.setResizeWeight(0.5);
		add(views);
		nextAction = new CloseTabAction(this, project, true);
		resetAction = new SimpleButtonAction() {
			@Override
			public void action(Dockable dockable) {
				// The base action runs first, then the pair is reset.
				super.action(dockable);
				AngleCalculator pair = project.currentPair;
				// With no current pair, reset does nothing.
				if (pair != null) {
					// Seams are cleared before the pair is loaded again, so it shows without them.
					pair.reset();
					project.loadPair(pair, true);
				}
			}
		};
	}

	private static JPanel view(TitleBar title, MapPanel map) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(title, BorderLayout.NORTH);
		panel.add(map, BorderLayout.CENTER);
		return panel;
	}

	/** The editor shown: this one. */
	public EditorDockable getEditor() {
		return this;
	}

	public String getType() {
		return type;
	}
}
