package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import bench.Toggle;

/** The demolition toggle of the file tool bar: switches the demolition view and rebuilds the columns. */
class DemolitionListener implements ActionListener {

	private final FileToolBarPanel panel;
	private final Object command;

	DemolitionListener(FileToolBarPanel panel, Object command) {
		this.panel = panel;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A button reports its own selected state; any other source flips the current state of the
		// toggle.
		boolean on = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !Toggle.DEMOLITION.isEnabled();
		Toggle.DEMOLITION.setEnabled(on);
		// The columns are rebuilt so they follow the new state.
		panel.reloadPlugins();
	}
}
