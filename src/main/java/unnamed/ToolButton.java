package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A tool button of the screenshot editor: pressing it takes up its tool. */
public class ToolButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	private final Tool2 tool;

	public ToolButton(String text, ScreenshotDialog owner, ButtonGroup group, Tool2 tool) {
		super(text);
		this.tool = tool;
		// The button is not focusable, so clicking it leaves keyboard focus where it was.
		setFocusable(false);
		addActionListener(e -> {
			// Only a press that leaves the button selected takes up its tool; deselecting calls
			// nothing.
			if (isSelected())
				owner.selectTool(tool);
		});
	}

	public Tool2 getTool() {
		return tool;
	}
}
