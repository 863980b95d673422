package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.text.JTextComponent;

/**
 * Reacts to typing in a path field: a LocationPanel switches to its custom location and validates the path;
 * in other windows the field turns red while the typed path does not exist.
 */
class PathKeyListener extends KeyAdapter
{
	final Component owner;

	PathKeyListener(Component owner)
	{
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event)
	{
		if (owner instanceof LocationPanel panel)
		{
			// Typing a path means a custom location, so that choice is selected before the path is
			// checked.
			if (!panel.customButton.isSelected())
			{
				panel.customButton.setSelected(true);
			}
			panel.refresh();
		}
		else if (event.getSource() instanceof JTextComponent field)
		{
			// Runs on each key release; sources that are not text components are ignored.
			field.setForeground(new File(field.getText()).exists() ? Color.BLACK : Color.RED);
		}
	}
}
