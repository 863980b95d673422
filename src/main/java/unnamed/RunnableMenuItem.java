/*
 * A menu item that runs a Runnable when clicked. It takes its font from the owning StyledMenu and
 * registers itself as its own action listener.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class RunnableMenuItem extends JMenuItem implements ActionListener, Runnable {
	
    public RunnableMenuItem(StyledMenu menu, String text, Icon icon, Runnable action) {
	    super(text, icon);
	    this.menu = menu;
		this.action = action;
		setFont(menu.menuFont);
		addActionListener(this);
	}
	
	private Runnable action;
	final StyledMenu menu;
	
	@Override
	public void paint(Graphics g)
	{
		StyleEntry[] styles = ComponentUtil.getStyleEntries();
		
		setOpaque(false);

		// Items with no real action are never drawn armed, so hovering doesn't highlight them.
		if (!hasAction( )) {
			setArmed(false);
			if (styles != null) {
				setForeground(ComponentUtil.getMenuForeground());
			}
		}
		else {
			setForeground(ComponentUtil.getMenuForeground());
		}
		
		super.paint(g);
	}

	

	private boolean hasAction() {
		// The shared StringUtil.emptyAction counts as having no action.
		if ((action != null) && (action != StringUtil.emptyAction) ) return true;
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		run();
	}

	@Override
	public void run() {
		// A null action makes a click do nothing.
		if ( action != null ) {
			action.run();
		}
	}
}
