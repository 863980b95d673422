package unnamed;

import java.awt.Font;

import javax.swing.JMenu;

/** A menu with its own font, which its items (RunnableMenuItem) take. */
public class StyledMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart so the items can read it even if the menu's own font changes later.
	 */
	final Font menuFont;

	public StyledMenu(String text, Font menuFont) {
		super(text);
		this.menuFont = menuFont;
		setFont(menuFont);
	}
}
