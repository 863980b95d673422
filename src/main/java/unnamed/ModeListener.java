package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * The mode toggle of the quick settings: selected, the application creates items of the toggle's class;
 * unselected, it leaves the create mode.
 */
class ModeListener implements ItemListener {

	final QuickSettingsPanel panel;
	private final String itemClass;

	ModeListener(QuickSettingsPanel panel, JSplitPane splitPane, String itemClass, JToggleButton toggle,
			Messages label, Messages tooltip) {
		this.panel = panel;
		this.itemClass = itemClass;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		// Deselecting dispatches null as the class, which leaves the create mode.
		panel.getContext().getController().dispatch(ActionKind.SET_ITEM_CREATE_MODE_CLASS, selected ? itemClass : null);
	}
}
