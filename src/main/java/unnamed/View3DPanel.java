package unnamed;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** The 3D view page of the preferences: the shading quality of the 3D views. */
public class View3DPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public View3DPanel(AppContext5 project) {
		super(new FlowLayout(FlowLayout.LEFT));
		AppContext4 context = project.getController();
		ButtonGroup group = new ButtonGroup();
		for (ShadowQuality quality : ShadowQuality.values()) {
			// A button starts selected when its quality matches the current level; the group keeps
			// one selected.
			JRadioButton button = new JRadioButton(quality.name(), quality.matches(context.getQualityLevel()));
			// The level stored is the constant's ordinal, so reordering ShadowQuality changes what
			// each button sets.
			button.addActionListener(e -> context.setQualityLevel(quality.ordinal()));
			group.add(button);
			add(button);
		}
	}
}
