/*
 * On the Swing event thread, checks what a tab panel builder puts in its host: a tabbed pane after
 * the first build, the bare view after collapsing a single tab, and still a pane of two tabs after
 * collapsing two.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TabPanelBuilderTest {

	/** Views go into tabs; a single tab is collapsed into its plain panel, two stay tabs. */
	@Test
	void collapsesASingleTab() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JPanel host = new JPanel();
			TabPanelBuilder single = new TabPanelBuilder(host);
			JPanel view = single.buildPanel(new ViewInfo("Walk", "the walk"));
			// Even a single view sits in a tabbed pane as the host's first child until
			// collapseTabs runs.
			assertTrue(host.getComponent(0) instanceof JTabbedPane);
			single.collapseTabs();
			assertSame(view, host.getComponent(0));
			assertSame(view, single.getComponent());

			JPanel host2 = new JPanel();
			TabPanelBuilder two = new TabPanelBuilder(host2);
			two.buildPanel(new ViewInfo("Walk", null));
			two.buildPanel(new ViewInfo("Run", null));
			two.collapseTabs();
			assertEquals(2, ((JTabbedPane) host2.getComponent(0)).getTabCount());
		});
	}
}
