/*
 * Checks that a dock panel shows a content holder's component as its direct child. The dockable
 * takes the holder's title as its own. The content becomes active once the panel is shown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import bibliothek.util.Path;

class DockablePanelTest {

	@Test
	void aDockShowsItsContentUnderTheContentTitle() {
		DockablePanel dock = new DockablePanel(null, new Path("dock"));
		JLabel view = new JLabel("content");
		ContentHolder content = new ContentHolder(null, null, view, "Pages", false);
		dock.setContent(content);

		assertSame(view, dock.getContentComponent());
		assertSame(dock, view.getParent());
		assertEquals("Pages", dock.getDockable().getTitleText());

		// onShow is called directly here, and it is this call that makes the content active.
		dock.onShow();
		assertTrue(content.isActive());
	}
}
